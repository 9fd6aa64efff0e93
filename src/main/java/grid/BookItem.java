package grid;

/**
 * One cell of the book grid: the book's name (its file name without ".pdf"), its title, empty for
 * local files, and the text size the cell shows them at.
 */
public class BookItem {
    public String name;
    public String title;
    public float textSize;

    public BookItem(String name, String title, float textSize) {
        this.name = name;
        this.title = title;
        this.textSize = textSize;
    }
}
