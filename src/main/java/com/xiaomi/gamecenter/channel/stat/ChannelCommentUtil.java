/*
 * Stores, reads and removes an encrypted channel string at the end of a zip archive's comment.
 * writeChannelId encrypts the text with encryptChannel and appends it as [ciphertext][2-byte
 * little-endian length][MAGIC]. It also raises the comment length held in the
 * end-of-central-directory record. readChannelId walks that trailer backwards from the end of the
 * file and decrypts it. removeChannelId and stripChannelId truncate the trailer and zero the
 * comment length, and digestFile hashes the file without it. All trailer parsing assumes MAGIC is
 * the last bytes of the file, so anything appended later hides the block.
 */
package com.xiaomi.gamecenter.channel.stat;

import com.xiaomi.gamecenter.channel.st.qw.ZipEndRecord;
import com.xiaomi.gamecenter.channel.st.qw.ZipEocdLocator;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.onetrack.config.DigestUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import obfuscation.runtime.core.strings.decoder.StringDecoder;
import obfuscation.runtime.core.strings.decoder.StringDecoder2;

public class ChannelCommentUtil {
  /**
   * Four end-of-central-directory records that only toString reads; none of the static methods
   * touch these fields.
   */
  public EndOfCentralDirectory primary;
  public EndOfCentralDirectory secondary;
  public EndOfCentralDirectory tertiary;
  public EndOfCentralDirectory extra;

  /**
   * Finds MAGIC in the last bytes, reads the 2-byte ciphertext length just before it, then reads
   * that many bytes before the length and decrypts them.
   */
  public static String readChannelId(File file) throws Exception {
    RandomAccessFile rf=null;
    try {
      rf = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 15));

      long index = rf.length();

      int magicLength = ChannelConstants.MAGIC.length;
      byte[] buf = new byte[magicLength];
      // A file shorter than MAGIC gives a negative seek offset, which RandomAccessFile rejects
      // with an IOException.
      rf.seek(index - magicLength);
      rf.readFully(buf);

      if (!hasMagic(buf)) {
        throw new Exception(StringDecoder.decode(new byte[]{}, 97));
      }

      index -= magicLength;
      index -= 2;
      rf.seek(index);
      // The length is a signed short, so a stored value above 32767 reads as negative and is
      // rejected below, as is zero.
      short channelSize = readLittleEndianShort(rf);

      if (channelSize <= 0) {
        throw new Exception(StringDecoder.decode(new byte[]{}, 218));
      }

      // For a 1000-byte file with a 32-byte ciphertext, the length sits at 998 - MAGIC.length and
      // the ciphertext starts 32 bytes earlier.
      index = index - channelSize;
      rf.seek(index);
      byte[] channelBytes = new byte[channelSize];

      rf.readFully(channelBytes);
      return new String(decryptChannel(channelBytes), StringDecoder.decode(new byte[]{}, 157));
    } finally {
      if (rf != null) {
        rf.close();
      }
    }
  }

  /**
   * Zip fields are little-endian, so the bytes 0x2C 0x01 yield 300.
   */
  static private short readLittleEndianShort(DataInput in) throws IOException {
    byte[] byteArray = new byte[2];
    in.readFully(byteArray);
    ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN);
    return byteBuffer.getShort(0);
  }

  /**
   * Only the low 16 bits are kept, so 70000 would be written as 4464.
   */
  static private void writeLittleEndianShort(int v, DataOutput out) throws IOException {
    ByteBuffer byteBuffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
    byteBuffer.putShort((short) v);
    out.write(byteBuffer.array());
  }


  // Appends [encrypted channel][channel length][magic] to the zip comment and updates the comment length.
  public static void writeChannelId(File file, String channel) throws Exception {
    if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty())
      throw new Exception(StringDecoder2.decode(new byte[]{}, 80) + file + StringDecoder.decode(new byte[]{}, 162) + channel);
    byte[] data = encryptChannel(channel);
    EndOfCentralDirectory endRecord = null;
    if (file != null && file.exists() && file.isFile()) {
      try (RandomAccessFile rf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 250))) {
        endRecord = ZipEocdLocator.locate(rf);
        // Zip64 archives are refused because only the 16-bit comment length of the classic record
        // is updated.
        if (ZipEndRecord.hasZip64EndLocator(rf, ((Long) endRecord.getSecond()).longValue())) {
          throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 191));
        }
      }
    }

    // 22 bytes is the fixed record size, so this case means the archive has no comment and the
    // record ends the file. Seeking to length - 2 then lands on the comment length field. For a
    // 16-byte ciphertext the new length is 18 + MAGIC.length.
    if (((ByteBuffer) endRecord.getFirst()).remaining() == 22) {
      RandomAccessFile of = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 37));
      of.seek((file.length() - 2));
      int newCommentLength = data.length + 2 + ChannelConstants.MAGIC.length;
      writeLittleEndianShort(newCommentLength, of);
      of.write(data);
      writeLittleEndianShort(data.length, of);
      of.write(ChannelConstants.MAGIC);
      of.close();
    } else if (!ChannelCommentUtil.endsWithMagic(file)) {
      // Offset 20 in the record is the existing comment length.
      int oldCommentLength = ZipEndRecord.readUnsignedShort((ByteBuffer) endRecord.getFirst(), 20);

      int newCommentLength = data.length + oldCommentLength + 2 + ChannelConstants.MAGIC.length;
      RandomAccessFile of = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 242));

      // The record offset plus 20 addresses the comment length field. The new block is then
      // written after the old comment, which stays in front of it.
      of.seek(((Long) endRecord.getSecond() + 22 - 2));
      writeLittleEndianShort(newCommentLength, of);
      of.seek(((Long) endRecord.getSecond() + 22 + oldCommentLength));
      of.write(data);
      writeLittleEndianShort(data.length, of);
      of.write(ChannelConstants.MAGIC);
      of.close();
    }
  }

  /**
   * Parses a hex key that must decode to exactly 16 bytes. Any failure, including these key
   * checks, is caught and rethrown with the original exception as its cause.
   */
  static public byte[] encryptChannel(String channel) throws Exception {
    byte[] result = null;
    try {
      byte[] keyBytes = hexToBytes(StringDecoder2.decode(new byte[]{}, 135));
      if (keyBytes == null) {
        System.out.print(StringDecoder.decode(new byte[]{}, 127));
        throw new Exception(StringDecoder2.decode(new byte[]{}, 124));
      }
      if (keyBytes.length != 16) {
        throw new Exception(StringDecoder.decode(new byte[]{}, 181));
      }
      Key key = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 111));
      Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 176));

      cipher.init(Cipher.ENCRYPT_MODE, key);
      result = cipher.doFinal(channel.getBytes(StringDecoder2.decode(new byte[]{}, 176)));
    } catch (Exception e) {
      System.out.println(StringDecoder2.decode(new byte[]{}, 235));
      throw new Exception(StringDecoder2.decode(new byte[]{}, 91), e);
    }
    return result;
  }

  /**
   * readChannelId needs this to turn writeChannelId's ciphertext back into the plaintext bytes. A
   * bad key or corrupt input raises an exception, wrapped the same way as in encryptChannel.
   */
  static public byte[] decryptChannel(byte[] contents) throws Exception {
    byte[] result = null;
    try {
      byte[] keyBytes = hexToBytes(StringDecoder2.decode(new byte[]{}, 20));
      if (keyBytes == null) {
        System.out.print(StringDecoder.decode(new byte[]{}, 118));
        throw new Exception(StringDecoder.decode(new byte[]{}, 210));
      }
      if (keyBytes.length != 16) {
        throw new Exception(StringDecoder2.decode(new byte[]{}, 19));
      }
      Key key = new SecretKeySpec(keyBytes, StringDecoder.decode(new byte[]{}, 85));
      Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 104));
      cipher.init(Cipher.DECRYPT_MODE, key);
      result = cipher.doFinal(contents);
    } catch (Exception e) {
      System.out.println(StringDecoder.decode(new byte[]{}, 112));
      throw new Exception(StringDecoder.decode(new byte[]{}, 22), e);
    }
    return result;
  }

  /**
   * Checks the trailer the way readChannelId does but does not decrypt it, then zeroes a comment
   * length and truncates the block.
   */
  public static boolean removeChannelId(File file) throws Exception {
    if (file == null || !file.exists() || !file.isFile()) {
      throw new Exception(StringDecoder.decode(new byte[]{}, 203) + file);
    }

    RandomAccessFile rf=null;
    try {
      rf = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 221));
      long index = rf.length();
      int magicLength = ChannelConstants.MAGIC.length;

      byte[] buf = new byte[magicLength];
      rf.seek(index - magicLength);
      rf.readFully(buf);

      if (!hasMagic(buf)) {
        throw new Exception(StringDecoder2.decode(new byte[]{}, 80));
      }

      index -= magicLength;
      index -= 2;
      rf.seek(index);
      short channelSize = readLittleEndianShort(rf);

      if (channelSize <= 0) {
        throw new Exception(StringDecoder2.decode(new byte[]{}, 83));
      }

      // Two bytes before the ciphertext is the comment length field when writeChannelId started
      // from an archive with no comment.
      rf.seek(index - channelSize - 2);
      writeLittleEndianShort(0, rf);
      // The file shrinks by the ciphertext length plus 8 bytes; a 32-byte ciphertext in a
      // 1000-byte file leaves 960 bytes.
      rf.setLength(file.length() - channelSize - 6 - 2);

    } finally {
      if (rf != null) {
        rf.close();
      }
    }
    return true;
  }

  static private boolean hasMagic(byte[] buf) {

    if (buf.length != ChannelConstants.MAGIC.length) {
      return false;
    }

    for (int i = 0; i < ChannelConstants.MAGIC.length; ++i) {
      if (buf[i] != ChannelConstants.MAGIC[i]) {
        return false;
      }
    }

    return true;
  }


  /**
   * Returns null for odd-length input; otherwise parses each pair of digits in base 16, so "0aff"
   * gives {10, -1}. A non-hex digit throws NumberFormatException.
   */
  public static byte[] hexToBytes(String hex) {
    if ((hex.length() % 2) == 1) {
      return null;
    }

    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i != bytes.length; ++i) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }

  /**
   * Same truncation as removeChannelId, but only after the channel has been decrypted
   * successfully.
   */
  public static boolean stripChannelId(File in) throws Exception {
    if (in == null || !in.exists() || !in.isFile())
      throw new Exception(StringDecoder2.decode(new byte[]{}, 170) + in);

    // Decrypting first means a trailer that fails to decrypt throws before any byte is changed;
    // the returned text is discarded.
    readChannelId(in);

    RandomAccessFile rf=null;
    try {
      rf = new RandomAccessFile(in, StringDecoder.decode(new byte[]{}, 20));

      long index = rf.length();

      int magicLength = ChannelConstants.MAGIC.length;
      byte[] buf = new byte[magicLength];
      rf.seek(index - magicLength);
      rf.readFully(buf);

      if (!hasMagic(buf)) {
        throw new Exception(StringDecoder2.decode(new byte[]{}, 37));
      }

      index -= magicLength;
      index -= 2;
      rf.seek(index);
      short channelSize = readLittleEndianShort(rf);

      if (channelSize <= 0) {
        throw new Exception(StringDecoder.decode(new byte[]{}, 87));
      }

      rf.seek(index - channelSize - 2);
      writeLittleEndianShort(0, rf);
      rf.setLength(in.length() - channelSize - 6 - 2);

    } finally {
      if (rf != null) {
        rf.close();
      }
    }

    return true;
  }

  /**
   * True only when one specific named entry exists and at least one entry name matches a pattern.
   * An IOException is printed and yields false.
   */
  public static boolean containsJarEntry(File in) {
    try (JarFile jar = new JarFile(in)) {
      JarEntry namedEntry = jar.getJarEntry(StringDecoder2.decode(new byte[]{}, 176));

      JarEntry matchedEntry = null;
      for (Enumeration entries = jar.entries(); entries.hasMoreElements(); ) {
        JarEntry jarEntry = (JarEntry) entries.nextElement();
        String entryName = jarEntry.getName();
        // The loop stops at the first entry whose name matches.
        if (entryName.matches(StringDecoder.decode(new byte[]{}, 18))) {
          matchedEntry = jar.getJarEntry(jarEntry.getName());
          break;
        }
      }

      if (namedEntry != null && matchedEntry != null) {
        return true;
      }
      return false;
    } catch (IOException e) {
      e.printStackTrace();
    }

    return false;
  }

  /**
   * Compares the last MAGIC.length bytes against MAGIC; writeChannelId uses it to avoid appending
   * a second block.
   */
  static private boolean endsWithMagic(File file) throws IOException {
    RandomAccessFile rf = null;
    try {
      rf = new RandomAccessFile(file, StringDecoder2.decode(new byte[]{}, 81));

      long index = rf.length();

      int magicLength = ChannelConstants.MAGIC.length;
      byte[] buf = new byte[magicLength];
      rf.seek(index - magicLength);
      rf.readFully(buf);


      return hasMagic(buf);


    } finally {
      if (rf != null) {
        rf.close();
      }
    }
  }

  /**
   * Returns null when the trailer is absent or its length is not positive. Otherwise it hashes
   * every byte up to the field two bytes before the ciphertext, then two zero bytes. When that
   * field held the comment length, this matches the digest of the archive before writeChannelId
   * ran.
   */
  public static String digestFile(String fileName, String algorithm) throws IOException, NoSuchAlgorithmException {
    try (RandomAccessFile rf = new RandomAccessFile(fileName, StringDecoder.decode(new byte[]{}, 162))) {
      long index = rf.length();

      int magicLength = ChannelConstants.MAGIC.length;
      byte[] buf = new byte[magicLength];
      rf.seek(index - magicLength);
      rf.readFully(buf);

      if (!hasMagic(buf)) {
        return null;
      }

      index -= magicLength;
      index -= 2;
      rf.seek(index);
      short channelSize = readLittleEndianShort(rf);

      if (channelSize <= 0) {
        return null;
      }

      // Offset of the zip comment length field; everything before it is hashed.
      index = index - channelSize - 2;

      rf.seek(0);
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      byte[] buffer = new byte[8192];

      long copysize = 0;
      long totalsize = index;

      // Reads in chunks of at most 8192 bytes and stops early if the file ends before the target
      // offset.
      while (copysize < totalsize) {
        long bytes2read = totalsize - copysize;
        if (bytes2read > 8192)
          bytes2read = 8192;

        int bytes = rf.read(buffer, 0, (int) bytes2read);
        if(bytes == -1)
          break;
        copysize += bytes;
        messageDigest.update(buffer, 0, bytes);
      }

      // Stand-in for an empty zip comment length.
      messageDigest.update((byte)0);
      messageDigest.update((byte)0);


      return DigestUtils.toHex(messageDigest.digest(), true);
    }
  }

  @Override
  public String toString() {
    // Joins the four record fields, each after its own label.
    return StringDecoder.decode(new byte[]{}, 166) +primary
            +StringDecoder2.decode(new byte[]{}, 77)+secondary
            +StringDecoder.decode(new byte[]{}, 121)+tertiary
            +StringDecoder2.decode(new byte[]{}, 86)+extra;
  }
}
