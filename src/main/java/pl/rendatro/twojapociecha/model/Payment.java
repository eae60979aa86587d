/*
 * Mutable holder for six values with no logic of its own. It is built either all at once through
 * the six-argument constructor or empty and then filled through setters. Values are stored exactly
 * as given, with no checks.
 */
package pl.rendatro.twojapociecha.model;

public class Payment {

    private int id_platnosci;
    private int id_user;
    private String tytul_przelewu;
    private String data_ksiegowania;
    /**
     * kwota is a String, so no numeric parsing, sign check or rounding happens here.
     */
    private String kwota;
    private String imie_dziecka;

    /**
     * Leaves id_platnosci and id_user at 0 and all String fields null.
     */
    public Payment()
    {

    }


    /**
     * id_platnosci and id_user arrive as Integer and are unboxed on assignment, so a null for
     * either throws NullPointerException.
     */
    public Payment(Integer id_platnosci, Integer id_user, String tytul_przelewu, String data_ksiegowania,  String kwota, String imie_dziecka) {
        this.id_platnosci = id_platnosci;
        this.id_user = id_user;
        this.tytul_przelewu = tytul_przelewu;
        this.data_ksiegowania = data_ksiegowania;
        this.kwota = kwota;
        this.imie_dziecka = imie_dziecka;
    }


    public int getId_platnosci() {
        return id_platnosci;
    }

    public void setId_platnosci(int id_platnosci) {
        this.id_platnosci = id_platnosci;
    }

    public int getId_user() {
        return id_user;
    }

    public void setId_user(int id_user) {
        this.id_user = id_user;
    }

    public String getData_ksiegowania() {
        return data_ksiegowania;
    }

    public void setData_ksiegowania(String data_ksiegowania) {
        this.data_ksiegowania = data_ksiegowania;
    }

    public String getTytul_przelewu() {
        return tytul_przelewu;
    }

    public void setTytul_przelewu(String tytul_przelewu) {
        this.tytul_przelewu = tytul_przelewu;
    }

    public String getKwota() {
        return kwota;
    }

    public void setKwota(String kwota) {
        this.kwota = kwota;
    }

    public String getImie_dziecka() {return imie_dziecka; }

    public void setImie_dziecka(String imie_dziecka) {
        this.imie_dziecka = imie_dziecka;
    }
}
