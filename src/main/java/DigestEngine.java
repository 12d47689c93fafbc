// MD5 message digest over byte arrays
public class DigestEngine
{
  /**
   * Holds the four state words, the two-word bit count and the 64-byte block buffer. digest()
   * resets it after reading the state, so the engine can start a new message.
   */
  private Md5Context context;

  /**
   * The shift amounts come in groups of four per round. Within each round the steps cycle through
   * A, B, C and D in that order.
   */
  private final int round1ShiftA = 7;

  private final int round1ShiftB = 12;

  private final int round1ShiftC = 17;

  private final int round1ShiftD = 22;

  private final int round2ShiftA = 5;

  private final int round2ShiftB = 9;

  private final int round2ShiftC = 14;

  private final int round2ShiftD = 20;

  private final int round3ShiftA = 4;

  private final int round3ShiftB = 11;

  private final int round3ShiftC = 16;

  private final int round3ShiftD = 23;

  private final int round4ShiftA = 6;

  private final int round4ShiftB = 10;

  private final int round4ShiftC = 15;

  private final int round4ShiftD = 21;

  public DigestEngine()
  {
    this.context = new Md5Context();
  }

  public void update(byte[] input)
  {
    // Hashes the whole array; a null array throws NullPointerException on input.length.
    updateRange(input, 0, input.length);
  }

  /**
   * Appends input to the message. Bytes that do not complete a 64-byte block wait in the context
   * buffer. For example, with 6 bytes buffered and 100 new bytes, 58 bytes fill the buffer and are
   * transformed, and the remaining 42 go to the start of the buffer.
   */
  public void updateRange(byte[] input, int offset, int length) {
    // The number of bytes already buffered is the bit count divided by 8, modulo 64. For example,
    // after 70 bytes the count is 560 bits, 560 >>> 3 is 70, and 70 & 0x3F is 6.
    int index = this.context.count[0] >>> 3 & 0x3F;
    // Keeps only the low 32 bits of the bit count. The bits shifted out are added to the high word
    // two lines below; for example, a length of 2^29 gives a bitLength of 0 and adds 1 to the high
    // word, which makes 2^32 bits.
    int bitLength = length << 3;

    // 64-bit bit count kept in two ints, with carry into the high word (the low word is unsigned)
    if (Integer.compareUnsigned(this.context.count[0] += bitLength, bitLength) < 0) {
      // For example, a low word of 0xFFFFFFF8 plus 16 wraps to 8, which is unsigned-less than 16,
      // so one is carried into the high word.
      this.context.count[1] += 1;
    }
    this.context.count[1] += length >>> 29;
    int partLength = 64 - index;

    int i;
    // The new bytes are enough to complete the partly filled buffer.
    if (length >= partLength) {
      this.context.copyBytes(index, input, offset, partLength);
      transformBlock(this.context.buffer, 0, 0);

      // The test i + 63 < length means a full 64 bytes are left from i. Those blocks are
      // transformed straight from input without copying.
      for (i = partLength; i + 63 < length; i += 64)
        transformBlock(input, offset, i);
      index = 0;
    } else {
      i = 0;
    }

    // Appends the leftover bytes. When the input was too short to fill the buffer, i is 0 and
    // every byte is appended after the buffered ones.
    this.context.copyBytes(index, input, i + offset, length - i);
  }

  /**
   * Finishes the hash. It pads so the buffered length reaches 56 modulo 64, then appends the
   * 8-byte bit count, which completes the last block.
   */
  public byte[] digest() {
    // The bit count is captured before padding, because the padding updates that follow also add
    // to the count.
    byte[] lengthBytes = toBytes(this.context.count, 8);

    int index = this.context.count[0] >>> 3 & 0x3F;
    // For example, index 10 pads 46 bytes to reach 56, while index 60 pads 60 bytes, crossing into
    // a new block and ending at 120, which is 56 modulo 64.
    int padLength = index < 56 ? 56 - index : 120 - index;

    if (padLength > 0) {
      byte[] padding = new byte[padLength];
      padding[0] = (byte) 0x80;
      updateRange(padding, 0, padLength);
    }
    // These 8 bytes take the buffer from 56 to 64, so this call transforms the final block.
    updateRange(lengthBytes, 0, 8);
    // The four state words are written least significant byte first, giving 16 bytes.
    byte[] result = toBytes(this.context.state, 16);

    this.context.reset();

    return result;
  }

  /**
   * Takes each bit from y where x has a 1 and from z where x has a 0. For example, x=1100, y=1010,
   * z=0101 gives 1001.
   */
  private int bitSelectF(int x, int y, int z) {
    return x & y | (~x) & z;
  }

  /**
   * Takes each bit from x where z has a 1 and from y where z has a 0.
   */
  private int bitSelectG(int x, int y, int z) {
    return x & z | y & (~z);
  }

  private int bitXorH(int x, int y, int z) {
    return x ^ y ^ z;
  }

  private int bitOrNotI(int x, int y, int z) {
    return y ^ (x | ~z);
  }

  /**
   * Java masks shift counts to five bits. Every shift used here is between 4 and 23, so both
   * shifts stay in range; for example, rotating 0x80000001 by 1 gives 0x00000003.
   */
  private int rotateLeft(int value, int bits) {
    return value << bits | value >>> 32 - bits;
  }

  /**
   * Adds a, the mixing function, the message word and the constant with wrapping int arithmetic,
   * rotates the sum, and adds b. The result takes a's place in the next step.
   */
  private int roundOneStep(int a, int b, int c, int d, int word, int shift, int constant)
  {
    return rotateLeft(a + (bitSelectF(b, c, d) + word + constant), shift) + b;
  }

  private int roundTwoStep(int a, int b, int c, int d, int word, int shift, int constant)
  {
    return rotateLeft(a + (bitSelectG(b, c, d) + word + constant), shift) + b;
  }

  private int roundThreeStep(int a, int b, int c, int d, int word, int shift, int constant)
  {
    return rotateLeft(a + (bitXorH(b, c, d) + word + constant), shift) + b;
  }

  private int roundFourStep(int a, int b, int c, int d, int word, int shift, int constant)
  {
    return rotateLeft(a + (bitOrNotI(b, c, d) + word + constant), shift) + b;
  }

  /**
   * Hashes the 64 bytes that start at offset + position. Each step's result becomes the next
   * step's second argument while the other words shift along, so results replace a, d, c and b in
   * turn. That is why steps 61, 64, 63 and 62 are added to state words 0 to 3.
   */
  private void transformBlock(byte[] input, int offset, int position)
  {
    int a = this.context.state[0];
    int b = this.context.state[1];
    int c = this.context.state[2];
    int d = this.context.state[3];

    int[] words = toWords(input, offset, position, 64);

    int step1 = roundOneStep(a, b, c, d, words[0], round1ShiftA, -680876936);
    int step2 = roundOneStep(d, step1, b, c, words[1], round1ShiftB, -389564586);
    int step3 = roundOneStep(c, step2, step1, b, words[2], round1ShiftC, 606105819);
    int step4 = roundOneStep(b, step3, step2, step1, words[3], round1ShiftD, -1044525330);
    int step5 = roundOneStep(step1, step4, step3, step2, words[4], round1ShiftA, -176418897);
    int step6 = roundOneStep(step2, step5, step4, step3, words[5], round1ShiftB, 1200080426);
    int step7 = roundOneStep(step3, step6, step5, step4, words[6], round1ShiftC, -1473231341);
    int step8 = roundOneStep(step4, step7, step6, step5, words[7], round1ShiftD, -45705983);
    int step9 = roundOneStep(step5, step8, step7, step6, words[8], round1ShiftA, 1770035416);
    int step10 = roundOneStep(step6, step9, step8, step7, words[9], round1ShiftB, -1958414417);
    int step11 = roundOneStep(step7, step10, step9, step8, words[10], round1ShiftC, -42063);
    int step12 = roundOneStep(step8, step11, step10, step9, words[11], round1ShiftD, -1990404162);
    int step13 = roundOneStep(step9, step12, step11, step10, words[12], round1ShiftA, 1804603682);
    int step14 = roundOneStep(step10, step13, step12, step11, words[13], round1ShiftB, -40341101);
    int step15 = roundOneStep(step11, step14, step13, step12, words[14], round1ShiftC, -1502002290);
    int step16 = roundOneStep(step12, step15, step14, step13, words[15], round1ShiftD, 1236535329);

    // In round two the message word index starts at 1 and rises by 5 modulo 16.
    int step17 = roundTwoStep(step13, step16, step15, step14, words[1], round2ShiftA, -165796510);
    int step18 = roundTwoStep(step14, step17, step16, step15, words[6], round2ShiftB, -1069501632);
    int step19 = roundTwoStep(step15, step18, step17, step16, words[11], round2ShiftC, 643717713);
    int step20 = roundTwoStep(step16, step19, step18, step17, words[0], round2ShiftD, -373897302);
    int step21 = roundTwoStep(step17, step20, step19, step18, words[5], round2ShiftA, -701558691);
    int step22 = roundTwoStep(step18, step21, step20, step19, words[10], round2ShiftB, 38016083);
    int step23 = roundTwoStep(step19, step22, step21, step20, words[15], round2ShiftC, -660478335);
    int step24 = roundTwoStep(step20, step23, step22, step21, words[4], round2ShiftD, -405537848);
    int step25 = roundTwoStep(step21, step24, step23, step22, words[9], round2ShiftA, 568446438);
    int step26 = roundTwoStep(step22, step25, step24, step23, words[14], round2ShiftB, -1019803690);
    int step27 = roundTwoStep(step23, step26, step25, step24, words[3], round2ShiftC, -187363961);
    int step28 = roundTwoStep(step24, step27, step26, step25, words[8], round2ShiftD, 1163531501);
    int step29 = roundTwoStep(step25, step28, step27, step26, words[13], round2ShiftA, -1444681467);
    int step30 = roundTwoStep(step26, step29, step28, step27, words[2], round2ShiftB, -51403784);
    int step31 = roundTwoStep(step27, step30, step29, step28, words[7], round2ShiftC, 1735328473);
    int step32 = roundTwoStep(step28, step31, step30, step29, words[12], round2ShiftD, -1926607734);

    // In round three the message word index starts at 5 and rises by 3 modulo 16.
    int step33 = roundThreeStep(step29, step32, step31, step30, words[5], round3ShiftA, -378558);
    int step34 = roundThreeStep(step30, step33, step32, step31, words[8], round3ShiftB, -2022574463);
    int step35 = roundThreeStep(step31, step34, step33, step32, words[11], round3ShiftC, 1839030562);
    int step36 = roundThreeStep(step32, step35, step34, step33, words[14], round3ShiftD, -35309556);
    int step37 = roundThreeStep(step33, step36, step35, step34, words[1], round3ShiftA, -1530992060);
    int step38 = roundThreeStep(step34, step37, step36, step35, words[4], round3ShiftB, 1272893353);
    int step39 = roundThreeStep(step35, step38, step37, step36, words[7], round3ShiftC, -155497632);
    int step40 = roundThreeStep(step36, step39, step38, step37, words[10], round3ShiftD, -1094730640);
    int step41 = roundThreeStep(step37, step40, step39, step38, words[13], round3ShiftA, 681279174);
    int step42 = roundThreeStep(step38, step41, step40, step39, words[0], round3ShiftB, -358537222);
    int step43 = roundThreeStep(step39, step42, step41, step40, words[3], round3ShiftC, -722521979);
    int step44 = roundThreeStep(step40, step43, step42, step41, words[6], round3ShiftD, 76029189);
    int step45 = roundThreeStep(step41, step44, step43, step42, words[9], round3ShiftA, -640364487);
    int step46 = roundThreeStep(step42, step45, step44, step43, words[12], round3ShiftB, -421815835);
    int step47 = roundThreeStep(step43, step46, step45, step44, words[15], round3ShiftC, 530742520);
    int step48 = roundThreeStep(step44, step47, step46, step45, words[2], round3ShiftD, -995338651);

    // In round four the message word index starts at 0 and rises by 7 modulo 16.
    int step49 = roundFourStep(step45, step48, step47, step46, words[0], round4ShiftA, -198630844);
    int step50 = roundFourStep(step46, step49, step48, step47, words[7], round4ShiftB, 1126891415);
    int step51 = roundFourStep(step47, step50, step49, step48, words[14], round4ShiftC, -1416354905);
    int step52 = roundFourStep(step48, step51, step50, step49, words[5], round4ShiftD, -57434055);
    int step53 = roundFourStep(step49, step52, step51, step50, words[12], round4ShiftA, 1700485571);
    int step54 = roundFourStep(step50, step53, step52, step51, words[3], round4ShiftB, -1894986606);
    int step55 = roundFourStep(step51, step54, step53, step52, words[10], round4ShiftC, -1051523);
    int step56 = roundFourStep(step52, step55, step54, step53, words[1], round4ShiftD, -2054922799);
    int step57 = roundFourStep(step53, step56, step55, step54, words[8], round4ShiftA, 1873313359);
    int step58 = roundFourStep(step54, step57, step56, step55, words[15], round4ShiftB, -30611744);
    int step59 = roundFourStep(step55, step58, step57, step56, words[6], round4ShiftC, -1560198380);
    int step60 = roundFourStep(step56, step59, step58, step57, words[13], round4ShiftD, 1309151649);
    int step61 = roundFourStep(step57, step60, step59, step58, words[4], round4ShiftA, -145523070);
    int step62 = roundFourStep(step58, step61, step60, step59, words[11], round4ShiftB, -1120210379);
    int step63 = roundFourStep(step59, step62, step61, step60, words[2], round4ShiftC, 718787259);
    int step64 = roundFourStep(step60, step63, step62, step61, words[9], round4ShiftD, -343485551);

    this.context.state[0] += step61;
    this.context.state[1] += step64;
    this.context.state[2] += step63;
    this.context.state[3] += step62;

    // Clears the local copy of the message words once the state has been updated.
    for (int i = 0; i < words.length; i++)
    {
      words[i] = 0;
    }
  }

  /**
   * Writes words least significant byte first; for example, 0x12345678 becomes 78 56 34 12. length
   * must be a multiple of 4 and at most four times the number of words.
   */
  private byte[] toBytes(int[] words, int length) {
    byte[] bytes = new byte[length];
    int i = 0;

    for (int j = 0; j < length; j += 4) {
      bytes[j] = (byte)(words[i] & 0xFF);
      bytes[j + 1] = (byte)(words[i] >>> 8 & 0xFF);
      bytes[j + 2] = (byte)(words[i] >>> 16 & 0xFF);
      bytes[j + 3] = (byte)(words[i] >>> 24 & 0xFF);
      i++;
    }

    return bytes;
  }

  /**
   * Reads length bytes starting at offset + position as little-endian words; length must be a
   * multiple of 4. For example, the bytes 01 02 03 04 become 0x04030201.
   */
  int[] toWords(byte[] input, int offset, int position, int length)
  {
    int[] words = new int[length / 4];

    int end = length + position + offset;
    int j = 0;
    int k = offset + position;
    while (k < end)
    {
      // Each byte is masked with 0xFF so its sign bit does not spread into the higher bits.
      words[j] = (input[k] & 0xFF | (input[k + 1] & 0xFF) << 8 | (input[k + 2] & 0xFF) << 16 | (input[k + 3] & 0xFF) << 24);

      j++;
      k += 4;
    }

    return words;
  }
}
