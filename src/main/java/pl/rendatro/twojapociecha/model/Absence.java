/*
 * Mutable holder for nine values with no behaviour beyond getters and setters. An instance is
 * filled either by the all-argument constructor or by the no-arg constructor followed by setters.
 * No method checks, converts or compares the values it stores.
 */
package pl.rendatro.twojapociecha.model;

public class Absence {

    private int id_absence;
    /**
     * Kept as a plain int rather than a boolean, with no allowed range enforced here.
     */
    private int potwierdzone;
    private String przyczyna;
    /**
     * dataOd and dataDo are stored as unparsed strings, so nothing here enforces a date format or
     * that dataOd comes before dataDo.
     */
    private String dataOd;
    private String dataDo;
    private String kto;
    private String grupa;
    private String dataZgl;
    private String dataAkc;



    /**
     * Leaves id_absence and potwierdzone at 0 and every String field null until setters fill them.
     */
    public Absence()
    {

    }


    /**
     * The two Integer arguments are unboxed into int fields, so passing null for either throws
     * NullPointerException.
     */
    public Absence(Integer id_absence, Integer potwierdzone, String przyczyna, String dataOd,  String dataDo, String kto, String grupa, String dataZgl, String dataAkc) {
        this.id_absence = id_absence;
        this.potwierdzone = potwierdzone;
        this.przyczyna = przyczyna;
        this.dataOd = dataOd;
        this.dataDo = dataDo;
        this.kto = kto;
        this.grupa = grupa;
        this.dataZgl = dataZgl;
        this.dataAkc = dataAkc;
    }


    public int getId_absence() {
        return id_absence;
    }
    public void setId_absence(int id_absence) {
        this.id_absence = id_absence;
    }

    public int getPotwierdzone() {
        return potwierdzone;
    }

    public void setPotwierdzone(int potwierdzone) {
        this.potwierdzone = potwierdzone;
    }

    public String getPrzyczyna() {
        return przyczyna;
    }
    public void setPrzyczyna(String przyczyna) {
        this.przyczyna = przyczyna;
    }

    public String getDataOd() { return dataOd; }

    public void setDataOd(String dataOd) { this.dataOd = dataOd; }

    public String getDataDo() {
        return dataDo;
    }
    public void setDataDo(String dataDo) {
        this.dataDo = dataDo;
    }

    public String getKto() { return kto; }

    public void setKto(String kto) {
        this.kto = kto;
    }

    public String getGrupa() {
        return grupa;
    }

    public void setGrupa(String grupa) {
        this.grupa = grupa;
    }

    public String getDataAkc() {
        return dataAkc;
    }

    public void setDataAkc(String dataAkc) {
        this.dataAkc = dataAkc;
    }

    public String getDataZgl() {
        return dataZgl;
    }

    public void setDataZgl(String dataZgl) {
        this.dataZgl = dataZgl;
    }

}
