/*
 * A mutable row of the league table that holds every column as a string. Its natural order is by
 * position, so a list of rows sorts with Collections.sort or List.sort.
 */
package com.velvatix.tpmazembe.models;

/**
 * One row of the league table. Rows sort by their position read as a number, so 10 comes after 9.
 */
public class Table implements Comparable<Table> {

    private String pos;
    private String name;
    private String mj;
    private String mg;
    private String mn;
    private String mp;
    private String bp;
    private String bc;
    private String gd;
    private String pts;

    public Table() {
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    /**
     * bp and bc have setters only; no getter exposes them here.
     */
    public void setBp(String bp) {
        this.bp = bp;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getGd() {
        return gd;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }

    @Override
    public int compareTo(Table other) {
        // Each call parses both positions. Comparing "9" with "10" compares 9 with 10 and returns
        // a negative number, while string order would put "10" first. A null or non-numeric
        // position throws NumberFormatException.
        return Integer.compare(Integer.parseInt(pos), Integer.parseInt(other.pos));
    }
}
