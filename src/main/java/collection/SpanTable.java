package collection;

/**
 * Rows of two slots each: row i holds entries[2 * i] and entries[2 * i + 1]; size rows are in use.
 */
public class SpanTable {
   public Object[] entries;
   public int size;

   /**
    * Removes row index: the later rows move up one row and the freed last row is cleared.
    */
   public void removeAt(int index) {
      System.arraycopy(this.entries, (index + 1) << 1, this.entries, index << 1, (this.size - index - 1) << 1);
      this.size--;
      this.entries[this.size << 1] = null;
      this.entries[(this.size << 1) + 1] = null;
   }
}
