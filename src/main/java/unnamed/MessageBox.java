package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One paged text window. setText wraps the lines to the window's width and splits them into pages
 * of as many rows as fit its height; draw types a page out two characters a frame. Mode 1 waits
 * for next() on each page; mode 2 turns its pages on its own and starts over after the last. state
 * holds the mode, 0 once the box is finished.
 */
public final class MessageBox
{
  public int state;
  private final int width;
  private final int rowsPerPage;
  private final Font font;
  private String[] rows = new String[0];
  private int page;
  private int typed;
  private int shownFrames;

  public MessageBox(int width, int height, Font font)
  {
    this.width = width;
    this.font = font;
    // Only whole lines count: 50 px over 16 px lines gives 3 rows a page. The height must hold at
    // least one line, since pageCount divides by this.
    this.rowsPerPage = height / font.getHeight();
  }

  public final void setText(String[] lines, int mode)
  {
    // Any page in progress is dropped and typing starts over.
    this.rows = wrap(lines, this.width, this.font);
    this.page = 0;
    this.typed = 0;
    this.shownFrames = 0;
    this.state = mode;
  }

  /**
   * Turns to the next page; after the last page the box is finished.
   */
  public final void next()
  {
    this.page++;
    this.typed = 0;
    this.shownFrames = 0;
    // Turning past the last page finishes the box in either mode.
    if (this.page >= pageCount()) {
      this.state = 0;
    }
  }

  public final boolean isFinished()
  {
    return this.state == 0;
  }

  public final boolean isLastPage()
  {
    // With no rows pageCount is 0, so this holds at once.
    return this.page >= pageCount() - 1;
  }

  public final void draw(Graphics g, int x, int y)
  {
    // Two characters a frame; typed may pass the page length by one, which drawPage treats as the
    // whole page.
    if (this.typed < pageLength()) {
      this.typed += 2;
    } else if (this.state == 2 && ++this.shownFrames > 40) {
      // A full page stays 40 frames, then mode 2 types the next one, the first after the last.
      this.page = (this.page + 1) % pageCount();
      this.typed = 0;
      this.shownFrames = 0;
    }
    drawPage(g, x, y);
  }

  public final void drawAtOnce(Graphics g, int x, int y)
  {
    // The whole page at once; a later draw then types nothing more on it.
    this.typed = pageLength();
    drawPage(g, x, y);
  }

  private void drawPage(Graphics g, int x, int y)
  {
    g.setFont(this.font);
    int chars = this.typed;
    int end = Math.min(this.rows.length, (this.page + 1) * this.rowsPerPage);
    // chars is spent across the page's rows in order, so a row is drawn only as far as it is
    // typed, and later rows stay empty.
    for (int i = this.page * this.rowsPerPage; i < end && chars > 0; i++) {
      String row = this.rows[i];
      // Anchor 20 is TOP | LEFT: each row hangs from x, y.
      g.drawString(chars < row.length() ? row.substring(0, chars) : row, x, y, 20);
      chars -= row.length();
      y += this.font.getHeight();
    }
  }

  private int pageCount()
  {
    // Rounds up: 7 rows at 3 a page make 3 pages.
    return (this.rows.length + this.rowsPerPage - 1) / this.rowsPerPage;
  }

  private int pageLength()
  {
    int length = 0;
    int end = Math.min(this.rows.length, (this.page + 1) * this.rowsPerPage);
    for (int i = this.page * this.rowsPerPage; i < end; i++) {
      length += this.rows[i].length();
    }
    return length;
  }

  /**
   * Breaks each line into rows no wider than width; every line starts a new row.
   */
  public static String[] wrap(String[] lines, int width, Font font)
  {
    Vector rows = new Vector();
    for (int i = 0; i < lines.length; i++) {
      String line = lines[i];
      int start = 0;
      for (int end = 1; end <= line.length(); end++) {
        // The row ends before the character that made it too wide, and that character starts the
        // next row.
        if (font.substringWidth(line, start, end - start) > width) {
          rows.addElement(line.substring(start, end - 1));
          start = end - 1;
        }
      }
      // The rest of the line is one more row, so an empty line still gives one empty row.
      rows.addElement(line.substring(start));
    }
    String[] result = new String[rows.size()];
    rows.copyInto(result);
    return result;
  }
}
