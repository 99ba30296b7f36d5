/*
 * A mutable bean for one player. Its field and accessor names follow the document's field names,
 * so Firestore's object mapping can build it through the empty constructor and the setters.
 */
package com.velvatix.tpmazembe.models;

import java.util.Date;

/**
 * One member of the squad, mapped from a document of the Firestore collection "effectif".
 */
public class Joueur {

    private String id;
    private String nom;
    private String nationalite;
    private String poste;
    /**
     * A java.util.Date, which Firestore's mapping fills from a timestamp field.
     */
    private Date date_de_naissance;
    private String url_image;

    public Joueur() {
    }

    /**
     * There is only a setter; nothing in this class reads the id back.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getNationalite() {
        return nationalite;
    }

    public void setNationalite(String nationalite) {
        this.nationalite = nationalite;
    }

    public String getPoste() {
        return poste;
    }

    public void setPoste(String poste) {
        this.poste = poste;
    }

    public Date getDate_de_naissance() {
        return date_de_naissance;
    }

    public void setDate_de_naissance(Date date_de_naissance) {
        this.date_de_naissance = date_de_naissance;
    }

    public String getUrl_image() {
        return url_image;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }
}
