/*
 * Immutable holder for one list entry's title, content, date text and author. The list fragments
 * fill it and read it through getters, and the date stays the string the server sent.
 */
package pl.rendatro.twojapociecha.model;

/**
 * One notice or calendar event as NotificationAdapter shows it.
 */
public class Notification {

    private String title;
    private String content;
    private String date_add;
    private String autor;

    public Notification(String title, String content, String date_add, String autor) {
        this.title = title;
        this.content = content;
        this.date_add = date_add;
        this.autor = autor;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate_add() {
        return date_add;
    }

    public String getAutor() {
        return autor;
    }
}
