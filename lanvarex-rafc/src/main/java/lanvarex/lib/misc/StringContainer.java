/*
 * Stores a set of strings in a file as a sorted table of fixed-size records and answers membership
 * queries by binary search. The file begins with a 12-byte header of three ints: a magic value,
 * the record length and the record count. Record i follows at offset 12 + i * record length and
 * holds one writeUTF string. Writing needs openRW and then addItems. Reading needs openRO, which
 * loads the header, before lookup.
 */
package lanvarex.lib.misc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringContainer {
  public void addItems(List<String> items) throws Exception {
    // The copy is sorted in natural String order, the same order compareTo uses in lookup;
    // duplicate items are kept as separate records.
    List<String> sorted = new ArrayList<String>(items);
    Collections.sort(sorted);

    // Determine the maximum size.
    int maxLen = 0;
    for (String str : sorted) {
      // Measured as writeUTF writes it: the two-byte length prefix and modified UTF-8, where NUL
      // takes two bytes and a character outside the BMP six.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new DataOutputStream(bytes).writeUTF(str);
      int len = bytes.size();
      if (len > maxLen) {
        maxLen = len;
      }
    }
    // Every record gets the size of the longest encoded string, so a shorter string leaves unused
    // bytes before the next record starts.
    _recordLength = maxLen;
    _numRecords = sorted.size();
    writeHeader(sorted.size());

    for (int i = 0, m = sorted.size(); i < m; ++i) {
      addItem(i, sorted.get(i));
    }
  }

  public void close() throws IOException {
    if (_file != null) {
      _file.close();
    }
  }

  public int getNumItems() {
    return _numRecords;
  }

  public boolean lookup(String key) throws IOException {
    if (_file == null) {
      throw new IOException("File not open");
    }
    // Both fields stay -1 until addItems or readHeader sets them.
    if (_recordLength < 0 || _numRecords < 0) {
      throw new IOException("Not initialize correctly");
    }

    if (_numRecords == 0) {
      return false;
    }

    int lo = 0;
    int hi = _numRecords;
    int tested = -1;

    // Binary search over the sorted records.
    for (;;) {
      // hi is exclusive. When the midpoint repeats, the range cannot shrink further and the key is
      // absent. Example: with 3 records all below the key, mid is 1, then 2, then 2 again, so the
      // loop stops.
      int mid = lo + (hi - lo) / 2;
      if (mid == tested) {
        break;
      }
      tested = mid;
      String cur = getValue(tested);
      if (cur.compareTo(key) > 0) {
        hi = tested;
      } else if (cur.compareTo(key) < 0) {
        lo = tested;
      } else {
        return true;
      }
    }

    return false;
  }

  public void openRO(File file) throws IOException {
    _file = new RandomAccessFile(file, "r");
    readHeader();
  }

  public void openRW(File file) throws IOException {
    _file = new RandomAccessFile(file, "rw");
  }

  private void addItem(int index, String item) throws IOException {
    positionToItem(index);
    _file.writeUTF(item);
  }

  private String getValue(int index) throws IOException {
    positionToItem(index);
    return _file.readUTF();
  }

  private void positionToItem(int index) throws IOException {
    // Example: a record length of 7 and index 3 give 12 + 21 = 33, just past the header and three
    // records.
    long pos = index * _recordLength + 12;
    _file.seek(pos);
  }

  private void readHeader() throws IOException {
    _file.seek(0);
    if (_file.readInt() != MAGIC) {
      throw new IOException("Wrong file type.");
    }
    _recordLength = _file.readInt();
    _numRecords = _file.readInt();
  }

  private void writeHeader(int numEntries) throws IOException {
    _file.seek(0);
    _file.writeInt(MAGIC);
    _file.writeInt(_recordLength);
    _file.writeInt(numEntries);
  }

  private RandomAccessFile _file;
  private int _numRecords = -1;
  private int _recordLength = -1;

  private static final int MAGIC = 0xa5a4e370;
}
