/*
 * A mutable bean for one match with two team names, a kick-off date and each side's goal count.
 * Firestore maps it through the empty constructor and the setters, whose names follow the
 * document's fields.
 */
package com.velvatix.tpmazembe.models;

import java.util.Date;

/**
 * One match, mapped from a document of the Firestore collection "matches".
 */
public class Match {

    private String id;
    private String equipe_01;
    private String equipe_02;
    private Date date_match;
    /**
     * Primitive ints start at 0, so goals that are never set read as 0 rather than null.
     */
    private int but_equipe_01;
    private int but_equipe_02;

    public Match() {
    }

    /**
     * There is only a setter; nothing here reads the id back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getEquipe_01() {
        return equipe_01;
    }

    public void setEquipe_01(String equipe_01) {
        this.equipe_01 = equipe_01;
    }

    public String getEquipe_02() {
        return equipe_02;
    }

    public void setEquipe_02(String equipe_02) {
        this.equipe_02 = equipe_02;
    }

    public Date getDate_match() {
        return date_match;
    }

    public void setDate_match(Date date_match) {
        this.date_match = date_match;
    }

    public int getBut_equipe_01() {
        return but_equipe_01;
    }

    public void setBut_equipe_01(int but_equipe_01) {
        this.but_equipe_01 = but_equipe_01;
    }

    public int getBut_equipe_02() {
        return but_equipe_02;
    }

    public void setBut_equipe_02(int but_equipe_02) {
        this.but_equipe_02 = but_equipe_02;
    }
}
