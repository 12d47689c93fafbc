/**
 * Working state of one MD5 calculation in DigestEngine: the four chaining words, the 64-bit
 * message length in bits (low word first) and the 64-byte block being filled.
 */
class Md5Context
{
  int[] state = new int[4];

  int[] count = new int[2];

  byte[] buffer = new byte[64];

  public Md5Context()
  {
    reset();
  }

  /**
   * Copies len bytes of src, from srcOff on, into the block buffer at bufIndex.
   */
  public void copyBytes(int bufIndex, byte[] src, int srcOff, int len)
  {
    System.arraycopy(src, srcOff, this.buffer, bufIndex, len);
  }

  /**
   * Back to the RFC 1321 start values, with nothing counted and an empty buffer.
   */
  public void reset()
  {
    this.state[0] = 0x67452301;
    this.state[1] = 0xefcdab89;
    this.state[2] = 0x98badcfe;
    this.state[3] = 0x10325476;
    this.count[0] = 0;
    this.count[1] = 0;
    for (int i = 0; i < this.buffer.length; i++)
      this.buffer[i] = 0;
  }
}
