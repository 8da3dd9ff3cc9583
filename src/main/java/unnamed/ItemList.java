/*
 * Scrollable list of up to 16 item ids, each with a count, drawn with MIDP Graphics in one of two
 * layouts. The key handlers move the cursor and set hold flags. Each draw call advances a frame
 * counter and, while a key is held, repeats the move on every second frame once past frame 10.
 * scroll is the first visible row; every cursor move adjusts it so the cursor stays within
 * visibleRows rows. The stored ids index GameStateScreen.itemTable or the table passed to the draw
 * methods.
 */
package unnamed;

import game.GameStateScreen;
import game.MainMidlet;
import game.TextResources;
import javax.microedition.lcdui.Graphics;
import zlib.host.Screen;

public final class ItemList
{
  /**
   * items and counts are parallel arrays; only their first size entries are in use.
   */
  public byte[] items;
  public int[] counts;
  private int size;
  private int scroll;
  private int cursor;
  private int visibleRows = 6;
  private int frame;
  private boolean scrollUp;
  private boolean scrollDown;
  private int topY;

  public ItemList(int itemType, int maxRows)
  {
    this.visibleRows = maxRows;
    this.items = new byte[16];
    this.counts = new int[16];
    this.size = 0;
    this.cursor = 0;

    // Centers the text line vertically in its 19 px row, clamped at 0.
    this.topY = ((19 - Screen.lineHeight) / 2 + 1);
    if (this.topY < 0) this.topY = 0;
  }

  public final void drawRight(Graphics g, int startX, int startY, Item[] table)
  {
    // onKeyPressed resets frame to 0, so a held key first repeats at frame 12 and then every two
    // frames.
    this.frame += 1;
    g.setColor(16777215);
    int cursorY;
    // auto-repeat while a scroll key is held
    if (this.frame > 10) {
      if (this.frame % 2 == 0) {
        if (this.scrollUp) {
          this.cursor -= 1;
          if (this.cursor < 0) this.cursor = 0;
          if (this.scroll > this.cursor) this.scroll = this.cursor;
        }
        else if (this.scrollDown) {
          this.cursor += 1;
          if (this.cursor >= this.size) this.cursor = (this.size - 1);
          if (this.cursor < 0) this.cursor = 0;
          // Keeps the cursor on the last visible row, e.g. with 6 rows and cursor 7, scroll
          // becomes at least 2.
          if (this.scroll < this.cursor - this.visibleRows + 1) this.scroll = (this.cursor - this.visibleRows + 1);
        }
      }
    }
    // Stays at the first row when the list is empty or the cursor row is not drawn.
    cursorY = 64;
    if (this.size == 0) {
      g.drawString(TextResources.noItems, 105, 64 + this.topY, 20);
    }
    else
    {
      for (int i = 0; (i < this.visibleRows) && (this.scroll + i < this.size); i++) {
        // Rows are 19 px apart. Anchor 20 is TOP|LEFT in MIDP, so x 105 is the text's left edge.
        g.drawString(table[this.items[(this.scroll + i)]].name, 105, 64 + i * 19 + this.topY, 20);
        if (this.scroll + i == this.cursor)
          cursorY = 64 + i * 19;
      }
    }
    g.setColor(16711680);
    g.drawRect(105, cursorY, 120, 19);
  }

  /**
   * Same scrolling logic as drawRight, but the rows start at y 98 and x 15, each row adds its
   * count right-aligned at x 225 (anchor 24 is TOP|RIGHT), and the cursor box is 210 wide.
   */
  public final void drawLeft(Graphics g, int startX, int startY, Item[] table)
  {
    this.frame += 1;
    g.setColor(16777215);
    int cursorY;
    // auto-repeat while a scroll key is held
    if (this.frame > 10) {
      if (this.frame % 2 == 0) {
        if (this.scrollUp) {
          this.cursor -= 1;
          if (this.cursor < 0) this.cursor = 0;
          if (this.scroll > this.cursor) this.scroll = this.cursor;
        }
        else if (this.scrollDown) {
          this.cursor += 1;
          if (this.cursor >= this.size) this.cursor = (this.size - 1);
          if (this.cursor < 0) this.cursor = 0;
          if (this.scroll < this.cursor - this.visibleRows + 1) this.scroll = (this.cursor - this.visibleRows + 1);
        }
      }
    }
    cursorY = 98;
    if (this.size == 0) {
      g.drawString(TextResources.noItems, 15, 98 + this.topY, 20);
    }
    else
    {
      for (int i = 0; (i < this.visibleRows) && (this.scroll + i < this.size); i++) {
        g.drawString(table[this.items[(this.scroll + i)]].name, 15, 98 + i * 19 + this.topY, 20);
        g.drawString(String.valueOf(this.counts[(this.scroll + i)]), 225, 98 + i * 19 + this.topY, 24);

        if (this.scroll + i == this.cursor)
          cursorY = 98 + i * 19;
      }
    }
    g.setColor(16711680);
    g.drawRect(15, cursorY, 210, 19);
  }

  /**
   * Linear scan over the used entries; returns -1 when the id is absent.
   */
  public final int indexOf(byte id)
  {
    for (int i = 0; i < this.size; i++) {
      if (this.items[i] == id) return i;
    }
    return -1;
  }

  /**
   * Logs and rethrows, so callers still get the exception for an index outside the array.
   */
  public final Item getItemByIndex(int index) {
    try {
      return GameStateScreen.itemTable[this.items[index]];
    } catch (ArrayIndexOutOfBoundsException e) {
      System.out.println("[ItemList.getItemByIndex()]: Illeagle item index");
      throw e;
    }
  }

  public final byte getItemIdAt(int index) {
    try {
      return this.items[index];
    } catch (ArrayIndexOutOfBoundsException e) {
      System.out.println("[ItemList.getItemByIndex()]: Illeagle item index");
      throw e;
    }
  }

  public final Item getSelectedItem() {
    return GameStateScreen.itemTable[this.items[this.cursor]];
  }
  public final byte getSelectedId() {
    return this.items[this.cursor];
  }
  public final int getCursor() { return this.cursor; }

  public final int count()
  {
    return this.size;
  }

  /**
   * A duplicate id adds one to its count and returns false once the count has reached
   * MainMidlet.smsMaxStock. A new id is appended with count 1. When all 16 slots are used, a new
   * id is not stored, but true is still returned.
   */
  public final boolean addItem(byte itemId) {
    for (int i = 0; i < this.size; i++) {
      if (this.items[i] == itemId) {
        if (this.counts[i] < MainMidlet.smsMaxStock) {
          this.counts[i] += 1;
          return true; } else {
          return false;
        }
      }
    }
    if (this.size < this.items.length) {
      this.items[this.size] = itemId;
      this.counts[this.size] = 1;
      this.size += 1; }
    return true;
  }

  /**
   * Appends without a duplicate check, and quietly ignores the call when the list is full.
   */
  public final void insert(byte itemId, int quantity)
  {
    if (this.size < this.items.length) {
      this.items[this.size] = itemId;
      this.counts[this.size] = quantity;
      this.size += 1;
    }
  }

  public final void decrementAt(int index) {
    if ((index >= this.size) || (this.size <= 0)) {
      return;
    }

    // Removes one unit; an index past size, or an empty list, is ignored above.
    this.counts[index] -= 1;

    // drop the entry once its count runs out
    if (this.counts[index] <= 0) {
      // Shifts later entries down by one and zeroes the freed last slot. For example, with size 3,
      // removing index 0 moves entries 1 and 2 to 0 and 1, and size becomes 2. scroll is not
      // changed.
      this.size -= 1;
      for (int j = index; j < this.size; j++) {
        this.items[j] = this.items[(j + 1)];
        this.counts[j] = this.counts[(j + 1)];
      }
      this.items[this.size] = 0;
      this.counts[this.size] = 0;

      if (this.cursor >= this.size) this.cursor = (this.size - 1);
      if (this.cursor < 0) this.cursor = 0;
    }
  }

  public final void removeSelected() {
    decrementAt(this.cursor);
  }

  /**
   * Overwrites the id under the cursor and leaves its count as it is. If the cursor is at or past
   * size, size grows to cursor + 1.
   */
  public final void setSelected(byte id) {
    this.items[this.cursor] = id;
    if (this.size <= this.cursor)
      this.size = (this.cursor + 1);
  }

  public final void onKeyPressed(int key)
  {
    // Key 1 moves the cursor back one and key 6 forward one, both clamped to the list. Both start
    // a hold that drawLeft or drawRight repeats until onKeyReleased clears it.
    switch (key) {
    case 1:
      this.cursor -= 1;
      if (this.cursor < 0) this.cursor = 0;
      if (this.scroll > this.cursor) this.scroll = this.cursor;

      this.frame = 0;
      this.scrollUp = true;
      break;
    case 6:
      this.cursor += 1;
      if (this.cursor >= this.size) this.cursor = (this.size - 1);
      if (this.cursor < 0) this.cursor = 0;
      if (this.scroll < this.cursor - this.visibleRows + 1) this.scroll = (this.cursor - this.visibleRows + 1);

      this.frame = 0;
      this.scrollDown = true;
      break;
    }
  }

  public final void onKeyReleased(int key)
  {
    switch (key) {
    case 1:
      this.scrollUp = false;
      break;
    case 6:
      this.scrollDown = false;
      break;
    }
  }
}
