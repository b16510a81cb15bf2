/*
 * Advances a shared bit-level state through one fixed, straight-line network of bitwise AND,
 * AND-NOT, OR and XOR steps. Every statement reads and writes fields of the CipherState object
 * given at construction, and the byte arrays passed to processBlock play no part. Each bit
 * position of the state words is computed independently from the same bit positions of other
 * words, with no branches, loops or lookups, so the work done never depends on the data. Some
 * fields are folded into with ^= and carry results outward, while others are overwritten outright
 * and reused as scratch, so the statement order is what makes the result correct. Callers
 * construct the transform with a populated state and then call processBlock; successive calls keep
 * transforming the same fields.
 */
package unnamed;

/**
 * Holds nothing but the state reference, so every effect of processBlock lands in that shared
 * CipherState, and any other object holding the same reference sees the changes.
 */
final class BlockTransform2 implements BlockTransform {
  /**
   * Set once in the constructor and never reassigned; every step of processBlock goes through it,
   * so a null reference makes the first statement throw NullPointerException.
   */
  private CipherState state;

  /**
   * Keeps the given reference itself, since Java assignment does not copy the object, which lets
   * this transform and other code act on the same fields in turn.
   */
  BlockTransform2(CipherState p) {
    state = p;
  }

  /**
   * Runs one stage of the bitsliced boolean circuit over the shared state words.
   * Both byte arrays are left untouched.
   */
  @Override
  public final void processBlock(byte[] in, byte[] out) {
    // The first four steps fold s34, s139, s105 and s69 into s67 one after another; with s67=1100
    // and s34=1010 in binary, the AND-NOT leaves 0100, clearing every bit that is set in s34.
    state.s67 &= ~state.s34;
    state.s67 ^= state.s139;
    state.s67 |= state.s105;
    state.s67 ^= state.s69;
    // s64 picks up the finished s67 by XOR, and s45 then flips in exactly the bit positions where
    // the updated s64 is 1.
    state.s64 ^= state.s67;
    state.s45 ^= state.s64;
    // This chain has the same shape as the s67 chain above, now building s114, which is then
    // carried through s96, masked by s10, into s43.
    state.s114 |= state.s2;
    state.s114 ^= state.s94;
    state.s114 |= state.s34;
    state.s114 ^= state.s152;
    state.s96 ^= state.s114;
    state.s96 &= state.s10;
    state.s96 ^= state.s141;
    state.s43 ^= state.s96;
    // s78 is combined with s116 and pushed into s30 before s78 is overwritten with s30 & s0, so
    // s30 receives the combined old value; moving the overwrite earlier would lose it.
    state.s78 ^= state.s116;
    state.s30 ^= state.s78;
    // From here s78 holds s30 & s0, and s116, s96, s141, s114 and s152 are rebuilt from scratch,
    // because their previous values have already been consumed by the chains above.
    state.s78 = state.s30 & state.s0;
    state.s116 = state.s62 & ~state.s78;
    state.s96 = state.s62 & state.s78;
    // s141 first gets s62 & s78 and then becomes s54 & ~(s62 & s78), that is, the bits of s54 that
    // lie outside the overlap of s62 and s78.
    state.s141 = state.s62 & state.s78;
    state.s141 = state.s54 & ~state.s141;
    state.s114 = state.s54 & state.s78;
    state.s152 = state.s0 & ~state.s78;
    // The same value, s62 & ~s152, is written to s94, s64, s67 and finally back into s152; the
    // first three reads must come before the last assignment, because that assignment replaces its
    // own operand.
    state.s94 = state.s62 & ~state.s152;
    state.s64 = state.s62 & ~state.s152;
    state.s64 ^= state.s30;
    state.s67 = state.s62 & ~state.s152;
    state.s67 ^= state.s78;
    state.s67 |= state.s54;
    state.s152 = state.s62 & ~state.s152;
    // s69 is built, used once to finish s139, and then rebuilt from different inputs; s139 needs
    // the first version, so the line that restarts s69 has to stay after the XOR that consumes it.
    state.s69 = state.s30 | state.s160;
    state.s69 ^= state.s163;
    state.s69 ^= state.s38;
    state.s139 = state.s108 & ~state.s30;
    state.s139 &= state.s38;
    state.s139 ^= state.s163;
    state.s139 &= ~state.s6;
    state.s139 ^= state.s69;
    state.s69 = state.s160 & ~state.s30;
    state.s69 ^= state.s59;
    state.s69 &= state.s38;
    // s97 = s30 | s0 feeds several terms. The next two steps give s87 = (s62 & ~s97) ^ s97, which
    // equals s62 | s97: for s62=0101 and s97=0011 this is 0100 ^ 0011 = 0111, so s54 & ~s87 keeps
    // only the s54 bits outside both.
    state.s97 = state.s30 | state.s0;
    state.s87 = state.s62 & ~state.s97;
    state.s87 ^= state.s97;
    state.s87 = state.s54 & ~state.s87;
    state.s111 = state.s62 & state.s97;
    state.s111 ^= state.s30;
    // s114 holds s54 & s78 from a few lines up. Folding in s111 and ORing with s38 extends it
    // before s111 is narrowed to s54 & s111 on the next line, and s114 is finished only much later
    // with s87 and s46.
    state.s114 ^= state.s111;
    state.s114 |= state.s38;
    state.s111 = state.s54 & state.s111;
    state.s162 = state.s97 | state.s54;
    state.s116 ^= state.s97;
    state.s97 = state.s116 ^ state.s54;
    // s18 = s30 & ~s0 is another partial product of s30 and s0, alongside s78 = s30 & s0 and,
    // later, s147 = s0 & ~s30; much of the code below combines these with s62, s54 and s38.
    state.s18 = state.s30 & ~state.s0;
    state.s152 ^= state.s18;
    state.s152 = state.s152 & ~state.s54;
    // s152 changes meaning here: the masked term is XORed with s153, and this version stays
    // unchanged until it is folded into s68 further down.
    state.s152 = state.s153 ^ state.s152;
    state.s130 = state.s18 ^ state.s62;
    state.s111 ^= state.s130;
    state.s130 = state.s18 & ~state.s54;
    state.s130 ^= state.s116;
    state.s130 |= state.s38;
    state.s96 ^= state.s18;
    state.s116 = state.s62 & state.s18;
    state.s116 ^= state.s78;
    state.s116 = state.s54 & ~state.s116;
    state.s116 ^= state.s96;
    state.s116 = state.s116 & ~state.s38;
    state.s116 ^= state.s97;
    // s18 is narrowed to s62 & s18 and then XORed with the new s97 = s30 ^ s0; the previous s97
    // was last read when s116 was finished just above.
    state.s18 = state.s62 & state.s18;
    state.s97 = state.s30 ^ state.s0;
    state.s18 ^= state.s97;
    state.s67 ^= state.s18;
    state.s67 = state.s67 & ~state.s38;
    state.s96 = state.s62 & state.s97;
    state.s96 ^= state.s78;
    state.s99 = state.s62 & ~state.s97;
    state.s99 ^= state.s78;
    // These two steps give (s60 & ~s30) ^ s60, which equals s60 & s30: with s60=1100 and s30=1010,
    // 0100 ^ 1100 = 1000 = 1100 & 1010. The result is then mixed with s38, s30 and s6 and finally
    // masked against s14.
    state.s78 = state.s60 & ~state.s30;
    state.s78 ^= state.s60;
    state.s78 &= state.s38;
    state.s78 ^= state.s30;
    state.s78 &= ~state.s6;
    state.s78 ^= state.s30;
    state.s78 = state.s14 & ~state.s78;
    // s147 = s0 & ~s30 stays live for a long stretch. It is read again when s94 is completed
    // further down and is not rewritten before then.
    state.s147 = state.s0 & ~state.s30;
    state.s144 = state.s62 & state.s147;
    state.s66 = state.s54 & ~state.s144;
    state.s66 ^= state.s64;
    state.s66 |= state.s38;
    state.s66 ^= state.s111;
    state.s144 = state.s54 & state.s144;
    state.s144 ^= state.s99;
    // s99 is rebuilt three times in a row. The third version, (s62 & s147) ^ s147, equals s147 &
    // ~s62 and is then masked by s54 and mixed with s18.
    state.s99 = state.s62 & state.s147;
    state.s99 ^= state.s97;
    state.s141 ^= state.s99;
    state.s141 |= state.s38;
    state.s99 = state.s62 & state.s147;
    state.s99 ^= state.s147;
    state.s99 = state.s54 & state.s99;
    state.s99 ^= state.s18;
    state.s130 ^= state.s99;
    state.s130 &= state.s46;
    state.s130 ^= state.s66;
    // s121 receives the accumulated s130 term and is read at once by the next three lines, so
    // s161, s76 and s130 all see the updated value rather than the earlier one.
    state.s121 ^= state.s130;
    state.s161 |= state.s121;
    state.s76 &= ~state.s121;
    state.s130 = state.s121 | state.s157;
    state.s66 = state.s54 & state.s147;
    state.s66 ^= state.s153;
    state.s66 &= ~state.s38;
    state.s66 ^= state.s144;
    state.s66 = state.s46 & ~state.s66;
    state.s66 ^= state.s116;
    // s9 takes the s66 result and then drives this block together with s134, s115 and s89. s137
    // reads s66 = s9 & s134 before s66 is reassigned to s9 & ~s134.
    state.s9 ^= state.s66;
    state.s66 = state.s9 & state.s134;
    state.s116 = state.s66 & ~state.s115;
    state.s144 = state.s66 & ~state.s115;
    state.s137 ^= state.s66;
    state.s66 = state.s9 & ~state.s134;
    // (s66 & ~s115) ^ s66 reduces to s66 & s115, so s153 holds the bits where s9 is set, s134 is
    // clear and s115 is set.
    state.s153 = state.s66 & ~state.s115;
    state.s153 ^= state.s66;
    state.s99 = state.s66 ^ state.s115;
    state.s18 = state.s89 & ~state.s99;
    state.s97 = state.s89 & state.s99;
    state.s97 ^= state.s137;
    state.s66 &= state.s89;
    state.s66 ^= state.s153;
    state.s153 = state.s134 ^ state.s9;
    state.s137 = state.s153 & ~state.s89;
    state.s151 ^= state.s153;
    state.s111 = state.s89 & state.s151;
    state.s64 = state.s89 & ~state.s151;
    state.s64 ^= state.s9;
    // s74 = s134 | s9, and (s134 | s9) & ~s9 equals s134 & ~s9, so s124 holds the bits set in s134
    // but not in s9: for s134=0110 and s9=0011 it is 0100.
    state.s74 = state.s134 | state.s9;
    state.s124 = state.s74 & ~state.s9;
    state.s143 = state.s89 | state.s124;
    state.s143 ^= state.s99;
    // After s164 absorbs s124, the value s164 & s89 is taken twice, first into s124 and then into
    // s164 itself; the self-update must come second because it overwrites the operand the first
    // one read.
    state.s164 ^= state.s124;
    state.s124 = state.s164 & state.s89;
    state.s124 ^= state.s9;
    state.s164 = state.s164 & state.s89;
    state.s116 ^= state.s74;
    state.s164 = state.s116 ^ state.s164;
    state.s86 ^= state.s74;
    state.s86 = state.s86 & ~state.s89;
    state.s116 = state.s9 & ~state.s115;
    state.s116 ^= state.s134;
    state.s116 = state.s116 & ~state.s89;
    state.s116 ^= state.s151;
    state.s151 = state.s134 & ~state.s9;
    state.s144 ^= state.s151;
    state.s18 ^= state.s144;
    state.s144 = state.s151 & ~state.s115;
    state.s144 ^= state.s74;
    state.s111 ^= state.s144;
    state.s137 ^= state.s144;
    state.s151 = state.s151 & ~state.s115;
    state.s151 ^= state.s9;
    // s158 takes s151 here and is ORed with s96 once s96 is recomputed, so its final form mixes
    // both stages.
    state.s158 ^= state.s151;
    state.s151 = state.s9 ^ state.s115;
    state.s151 = state.s89 | state.s151;
    state.s151 ^= state.s153;
    // s94 was set to s62 & ~s152 near the top and is only now completed with s147, s54 and s96 and
    // folded into s67.
    state.s94 ^= state.s147;
    state.s94 = state.s54 & state.s94;
    state.s94 ^= state.s96;
    state.s67 ^= state.s94;
    // These three steps act as a per-bit select: ((s126 ^ s30) & ~s38) ^ s126 yields s30 where s38
    // is 0 and s126 where s38 is 1. For s126=0011, s30=0101 and s38=0011 this gives 0110 & 1100 =
    // 0100, then 0100 ^ 0011 = 0111.
    state.s94 = state.s126 ^ state.s30;
    state.s94 = state.s94 & ~state.s38;
    state.s94 ^= state.s126;
    state.s94 = state.s6 | state.s94;
    // s126 is reused as s60 & ~s30 right after its previous value has been consumed by the select
    // above.
    state.s126 = state.s60 & ~state.s30;
    state.s65 ^= state.s126;
    state.s65 = state.s6 | state.s65;
    state.s96 = state.s126 & state.s38;
    state.s96 ^= state.s163;
    state.s96 = state.s6 | state.s96;
    state.s96 ^= state.s126;
    state.s96 = state.s14 & state.s96;
    // s96 is completed here with the s139 term and s33 and is not written again in this method;
    // many later fields are masked with ~s96 or ORed with s96.
    state.s96 ^= state.s139;
    state.s96 ^= state.s33;
    // s164 is masked by ~s96 and XORed with s137 before s137 is rebuilt from s96 and s41 on the
    // next line, so it reads the s137 built from s153, s89 and s144 above.
    state.s164 = state.s164 & ~state.s96;
    state.s164 = state.s137 ^ state.s164;
    // The next several dozen steps combine s96, s41, s57 and s3: s96 & ~s41, s41 | s96, s96 & s41
    // and s41 ^ s96 are each mixed with s57 and gated by s3.
    state.s137 = state.s96 & ~state.s41;
    state.s139 = state.s57 & state.s137;
    state.s137 ^= state.s57;
    state.s13 ^= state.s137;
    state.s158 |= state.s96;
    state.s137 = state.s41 | state.s96;
    state.s126 = state.s57 & ~state.s137;
    state.s126 ^= state.s96;
    state.s126 &= state.s3;
    state.s163 = state.s57 & state.s137;
    state.s147 = state.s57 & ~state.s137;
    state.s153 = state.s3 & ~state.s147;
    state.s153 ^= state.s128;
    // s128 is overwritten with s137 & ~s96; since s137 = s41 | s96 here, this equals s41 & ~s96.
    // Its old value was read one line earlier into s153.
    state.s128 = state.s137 & ~state.s96;
    state.s144 = state.s137 ^ state.s57;
    state.s74 = state.s3 | state.s144;
    state.s131 ^= state.s137;
    state.s126 ^= state.s131;
    state.s131 = state.s96 & state.s41;
    state.s99 = state.s3 | state.s131;
    state.s100 = state.s131 ^ state.s57;
    state.s100 ^= state.s3;
    state.s138 = state.s96 & ~state.s131;
    state.s139 ^= state.s138;
    state.s72 ^= state.s138;
    state.s72 |= state.s3;
    state.s72 ^= state.s57;
    state.s150 ^= state.s138;
    state.s138 = state.s3 & ~state.s150;
    // s106 = s41 ^ s96 is read by s163, s155 and s150 before s106 itself is overwritten with s57 &
    // ~s106, so those three lines must stay ahead of that overwrite.
    state.s106 = state.s41 ^ state.s96;
    state.s163 ^= state.s106;
    state.s163 |= state.s3;
    state.s155 = state.s57 & state.s106;
    state.s155 ^= state.s131;
    state.s155 &= ~state.s3;
    state.s155 ^= state.s150;
    state.s150 = state.s57 & state.s106;
    state.s150 ^= state.s128;
    state.s150 = state.s3 & ~state.s150;
    state.s106 = state.s57 & ~state.s106;
    state.s106 ^= state.s137;
    state.s106 |= state.s3;
    state.s106 ^= state.s147;
    // s79 takes s96 and is folded into both s163 and s127, so those two fields share that term.
    state.s79 ^= state.s96;
    state.s163 ^= state.s79;
    state.s127 ^= state.s79;
    // The fields s124, s18, s64, s111 and s86 built from s9 earlier are each finished here by
    // ANDing with ~s96 or ORing with s96, then XORing a second term.
    state.s124 |= state.s96;
    state.s124 ^= state.s66;
    state.s66 = state.s3 & ~state.s96;
    state.s66 ^= state.s139;
    state.s18 &= ~state.s96;
    state.s18 ^= state.s97;
    state.s64 &= ~state.s96;
    state.s64 ^= state.s151;
    state.s151 = state.s57 & ~state.s96;
    state.s151 ^= state.s96;
    state.s150 ^= state.s151;
    state.s151 |= state.s3;
    state.s111 &= ~state.s96;
    state.s111 ^= state.s116;
    state.s86 |= state.s96;
    state.s86 ^= state.s143;
    // s143, s59, s75 and s69 are reused for a separate group built from s30, s38, s6 and s14; s59
    // and s75 are each read in their own updates before being replaced, which fixes the order of
    // these lines.
    state.s143 = state.s75 & ~state.s30;
    state.s143 ^= state.s59;
    state.s59 = state.s143 & state.s38;
    state.s71 ^= state.s143;
    state.s143 = state.s108 & ~state.s30;
    state.s143 ^= state.s160;
    state.s59 ^= state.s143;
    state.s59 |= state.s6;
    state.s75 &= ~state.s30;
    state.s75 ^= state.s108;
    state.s75 &= state.s38;
    // s160 = s30 ^ s62 closes two chains started near the top, s162 and s87, which in turn finish
    // s141 and s114; s114 then reaches s11 through the s46 mask.
    state.s160 = state.s30 ^ state.s62;
    state.s162 ^= state.s160;
    state.s141 ^= state.s162;
    state.s87 ^= state.s160;
    state.s114 ^= state.s87;
    state.s114 = state.s46 & ~state.s114;
    state.s114 ^= state.s67;
    state.s11 ^= state.s114;
    // s114 is reused for (s30 | s60) ^ s92, and that value enters both s69 and s75. s75 then goes
    // into s59 before being rebuilt from the same s30 | s60 term with s22.
    state.s114 = state.s30 | state.s60;
    state.s114 ^= state.s92;
    state.s69 ^= state.s114;
    state.s75 ^= state.s114;
    state.s59 ^= state.s75;
    state.s75 = state.s30 | state.s60;
    state.s75 ^= state.s22;
    state.s75 &= ~state.s38;
    state.s75 |= state.s6;
    state.s75 ^= state.s69;
    state.s75 = state.s14 & ~state.s75;
    state.s69 = state.s30 | state.s108;
    state.s69 &= state.s38;
    state.s69 ^= state.s143;
    // s94 collects the s69 term, and through s78 the result reaches s29; everything after this
    // point reads the updated s29.
    state.s94 ^= state.s69;
    state.s78 ^= state.s94;
    state.s29 ^= state.s78;
    // s78 = s45 ^ s29 is kept for many lines and feeds the terms built with s53 further down, and
    // s45 is not changed before those reads.
    state.s78 = state.s45 ^ state.s29;
    // The old s73 is read before s73 is overwritten with s95 & ~s121, and s95 is then replaced
    // with s121 & ~s95. These split one value by s121 into two disjoint parts: s95=0110 and
    // s121=0011 give s73=0100 and s95=0001.
    state.s95 |= state.s29;
    state.s95 ^= state.s73;
    state.s73 = state.s95 & ~state.s121;
    state.s95 = state.s121 & ~state.s95;
    state.s113 &= ~state.s29;
    state.s113 ^= state.s110;
    state.s73 ^= state.s113;
    state.s34 ^= state.s73;
    state.s95 ^= state.s113;
    state.s149 ^= state.s95;
    // The same split by s121 is applied to s145 after it is masked by ~s29 and mixed with s85,
    // leaving the two parts in s85 and s145.
    state.s145 &= ~state.s29;
    state.s145 ^= state.s85;
    state.s85 = state.s145 & ~state.s121;
    state.s145 = state.s121 & ~state.s145;
    // From here s95, s113, s73, s110, s94, s69 and s143 hold partial products of s45, s29 and s37.
    // s113 and s73 receive the same value, s95 & ~s37, because each is later extended with a
    // different term.
    state.s95 = state.s45 & ~state.s29;
    state.s113 = state.s95 & ~state.s37;
    state.s73 = state.s95 & ~state.s37;
    state.s110 = state.s45 & state.s29;
    state.s94 = state.s29 & ~state.s110;
    state.s69 = state.s37 | state.s94;
    // (s29 | s45) & ~s29 reduces to s45 & ~s29, so s143 holds the bits of s45 that are clear in
    // s29.
    state.s143 = state.s29 | state.s45;
    state.s143 &= ~state.s29;
    state.s107 |= state.s29;
    state.s107 ^= state.s120;
    state.s85 ^= state.s107;
    state.s62 ^= state.s85;
    state.s145 ^= state.s107;
    state.s52 ^= state.s145;
    state.s145 = state.s29 & ~state.s45;
    // s122 is updated with s30, and the chain through s68 reaches s61, which with s15, s31, s23,
    // s7 and s39 drives the next large block.
    state.s122 ^= state.s30;
    state.s68 ^= state.s122;
    state.s68 &= ~state.s38;
    state.s68 ^= state.s152;
    state.s68 = state.s46 & state.s68;
    state.s68 ^= state.s141;
    state.s61 ^= state.s68;
    // Many fields below are built from s15 & ~s61 or s15 & s61, and each of these appears several
    // times; every copy is taken just before the field holding it is overwritten or extended in a
    // different way.
    state.s68 = state.s31 | state.s61;
    state.s141 = state.s15 & ~state.s61;
    state.s152 = state.s15 & ~state.s61;
    state.s122 = state.s15 & state.s61;
    state.s122 = state.s31 & ~state.s122;
    state.s133 ^= state.s61;
    state.s107 = state.s61 & ~state.s23;
    state.s85 = state.s15 & state.s107;
    state.s120 = state.s61 & ~state.s107;
    state.s114 = state.s31 & ~state.s120;
    state.s92 = state.s15 & ~state.s107;
    state.s92 ^= state.s107;
    state.s67 = state.s61 & state.s23;
    state.s87 = state.s67 ^ state.s15;
    state.s68 ^= state.s87;
    state.s87 &= state.s31;
    state.s160 = state.s15 & state.s61;
    state.s162 = state.s15 & ~state.s61;
    state.s162 = state.s162 & state.s31;
    state.s162 = state.s140 ^ state.s162;
    state.s162 = state.s7 & ~state.s162;
    state.s140 = state.s15 & ~state.s61;
    state.s140 ^= state.s107;
    state.s107 = state.s15 & state.s61;
    state.s107 = state.s67 ^ state.s107;
    state.s116 = state.s107 & state.s31;
    state.s97 = state.s107 & ~state.s31;
    state.s97 ^= state.s107;
    state.s97 = state.s7 & state.s97;
    state.s97 = state.s39 | state.s97;
    state.s107 = state.s15 & state.s61;
    state.s139 = state.s15 & ~state.s61;
    state.s139 = state.s67 ^ state.s139;
    state.s139 = state.s139 & state.s31;
    state.s139 = state.s133 ^ state.s139;
    state.s139 = state.s7 & state.s139;
    // s133 = s23 ^ s61 replaces the s133 that had just absorbed s61; that earlier value was
    // consumed by s139 on the line before.
    state.s133 = state.s23 ^ state.s61;
    state.s107 = state.s133 ^ state.s107;
    state.s107 &= ~state.s31;
    state.s107 = state.s140 ^ state.s107;
    state.s67 = state.s15 & ~state.s133;
    state.s67 = state.s67 & state.s31;
    state.s141 = state.s133 ^ state.s141;
    state.s116 = state.s141 ^ state.s116;
    state.s116 = state.s7 & state.s116;
    state.s116 = state.s68 ^ state.s116;
    state.s87 = state.s133 ^ state.s87;
    // s136 takes the s87 term, and s87 is then reused as s61 & ~s110; s136 is read again much
    // later when s122 is finished.
    state.s136 ^= state.s87;
    state.s87 = state.s61 & ~state.s110;
    state.s133 = state.s23 & ~state.s61;
    state.s68 = state.s31 & ~state.s133;
    state.s68 = state.s140 ^ state.s68;
    state.s68 = state.s7 & state.s68;
    state.s152 = state.s133 ^ state.s152;
    state.s140 = state.s31 & ~state.s152;
    state.s140 = state.s120 ^ state.s140;
    state.s68 = state.s140 ^ state.s68;
    state.s68 &= ~state.s39;
    state.s68 = state.s116 ^ state.s68;
    // s50 receives the s68 result and is not changed again in this method, so the block built from
    // s4 and s26 further down sees this value.
    state.s50 ^= state.s68;
    state.s152 = state.s31 & ~state.s152;
    state.s152 = state.s92 ^ state.s152;
    state.s162 = state.s152 ^ state.s162;
    state.s152 = state.s133 | state.s61;
    state.s160 = state.s152 ^ state.s160;
    state.s122 = state.s160 ^ state.s122;
    state.s122 = state.s7 & state.s122;
    state.s122 = state.s114 ^ state.s122;
    state.s122 = state.s122 | state.s39;
    // s122 is finished with s136 and s28 by XOR and is read later to mask s60 and to combine with
    // s6.
    state.s122 = state.s136 ^ state.s122;
    state.s122 = state.s122 ^ state.s28;
    state.s85 = state.s152 ^ state.s85;
    state.s67 = state.s85 ^ state.s67;
    state.s139 = state.s67 ^ state.s139;
    state.s139 &= ~state.s39;
    state.s139 = state.s162 ^ state.s139;
    // s54 is updated only after all its earlier reads in the s30/s0 block and is read again once
    // s0 has been updated.
    state.s54 ^= state.s139;
    state.s139 = state.s15 & state.s133;
    state.s139 = state.s133 ^ state.s139;
    state.s139 = state.s7 & ~state.s139;
    state.s139 = state.s107 ^ state.s139;
    state.s97 ^= state.s139;
    // s32 receives the s97 term; it is later combined with s16.
    state.s32 ^= state.s97;
    // s108 is rebuilt in place: (s108 & ~s30) ^ s60 is masked by s38, ORed with s6 and XORed with
    // s71, then passed through s75 into s55.
    state.s108 = state.s108 & ~state.s30;
    state.s108 = state.s60 ^ state.s108;
    state.s108 = state.s108 & state.s38;
    state.s108 = state.s6 | state.s108;
    state.s108 = state.s71 ^ state.s108;
    state.s75 ^= state.s108;
    state.s55 ^= state.s75;
    // s48 and s91 are masked by the new s55 at once. s91 keeps only the s55 bits its old value
    // lacked: with s55=1100 and old s91=1010, s55 & ~s91 = 0100.
    state.s48 = state.s48 & ~state.s55;
    state.s91 = state.s55 & ~state.s91;
    state.s75 = state.s30 | state.s60;
    state.s75 = state.s38 & ~state.s75;
    state.s65 ^= state.s75;
    state.s65 = state.s14 & state.s65;
    state.s65 = state.s59 ^ state.s65;
    // s51 is updated and then split against s5 in every form (s51 & ~s5, s5 & ~s51, s51 & s5, s5 ^
    // s51), each further combined with s27 and s121.
    state.s51 ^= state.s65;
    state.s142 ^= state.s51;
    state.s65 = state.s5 | state.s51;
    state.s59 = state.s27 | state.s65;
    state.s59 = state.s121 | state.s59;
    state.s65 = state.s27 | state.s65;
    state.s75 = state.s51 & ~state.s5;
    state.s108 = state.s75 & ~state.s27;
    state.s71 = state.s75 & ~state.s121;
    state.s97 = state.s75 ^ state.s27;
    state.s97 ^= state.s121;
    state.s139 = state.s51 & ~state.s75;
    state.s107 = state.s121 | state.s139;
    state.s107 ^= state.s51;
    state.s133 = state.s139 ^ state.s27;
    state.s133 = state.s133 & ~state.s121;
    state.s133 = state.s157 ^ state.s133;
    state.s65 = state.s139 ^ state.s65;
    state.s65 = state.s65 & ~state.s121;
    state.s65 = state.s51 ^ state.s65;
    state.s139 = state.s75 & ~state.s27;
    state.s157 = state.s27 | state.s75;
    // s76 was masked by ~s121 near the top and now absorbs s27 | s75, so it carries terms from
    // both places.
    state.s76 = state.s157 ^ state.s76;
    state.s157 = state.s51 & ~state.s27;
    state.s162 = state.s51 & state.s5;
    state.s67 = state.s5 ^ state.s51;
    state.s85 = state.s67 & ~state.s27;
    state.s85 = state.s162 ^ state.s85;
    state.s161 ^= state.s85;
    state.s85 = state.s67 & ~state.s27;
    state.s85 = state.s75 ^ state.s85;
    state.s157 ^= state.s67;
    state.s157 = state.s121 | state.s157;
    state.s75 = state.s5 & ~state.s51;
    state.s162 = state.s27 | state.s75;
    state.s162 = state.s67 ^ state.s162;
    state.s157 ^= state.s162;
    state.s162 = state.s27 | state.s75;
    state.s162 = state.s5 ^ state.s162;
    state.s152 = state.s121 | state.s162;
    state.s71 ^= state.s162;
    state.s162 = state.s75 | state.s51;
    // s162 & ~s27 is recomputed three times into s136 because each copy is XORed with a different
    // term (into s130 and s59, with s51, with s67) before s136 is replaced.
    state.s136 = state.s162 & ~state.s27;
    state.s130 ^= state.s136;
    state.s59 ^= state.s136;
    state.s136 = state.s162 & ~state.s27;
    state.s136 = state.s51 ^ state.s136;
    state.s152 ^= state.s136;
    state.s136 = state.s162 & ~state.s27;
    state.s136 = state.s67 ^ state.s136;
    state.s136 = state.s121 | state.s136;
    state.s139 ^= state.s162;
    state.s136 ^= state.s139;
    state.s139 = state.s75 & ~state.s27;
    state.s139 = state.s67 ^ state.s139;
    state.s139 = state.s121 | state.s139;
    state.s139 ^= state.s142;
    state.s108 ^= state.s75;
    state.s108 ^= state.s121;
    // Each of these three steps reads the old value of the field it writes: s1 becomes s17 & ~s1,
    // then s25 becomes s33 & ~(s1 & ~s25).
    state.s1 = state.s17 & ~state.s1;
    state.s25 = state.s1 & ~state.s25;
    state.s25 = state.s33 & ~state.s25;
    state.s80 ^= state.s25;
    state.s80 |= state.s63;
    state.s80 ^= state.s103;
    // s12 receives the s80 term and is then combined with s101, s36, s4, s112, s146, s20, s129 and
    // s28; s12 is not changed again until it absorbs s124 further down.
    state.s12 ^= state.s80;
    state.s80 = state.s12 & ~state.s101;
    state.s80 &= ~state.s36;
    state.s103 = state.s12 & state.s4;
    state.s103 = state.s20 ^ state.s103;
    state.s25 = state.s4 ^ state.s12;
    state.s33 = state.s12 & ~state.s112;
    state.s33 = state.s112 ^ state.s33;
    state.s33 |= state.s36;
    state.s1 = state.s12 & state.s4;
    state.s1 = state.s70 ^ state.s1;
    state.s70 = state.s12 & ~state.s146;
    state.s70 = state.s112 ^ state.s70;
    state.s17 = state.s70 | state.s36;
    state.s17 = state.s25 ^ state.s17;
    state.s70 |= state.s36;
    state.s70 = state.s1 ^ state.s70;
    state.s70 |= state.s28;
    state.s1 = state.s12 & ~state.s20;
    state.s1 = state.s98 ^ state.s1;
    state.s33 ^= state.s1;
    // s104 is computed from its own previous value, s12 & s104, so the value it held before this
    // section feeds directly into the result.
    state.s104 = state.s12 & state.s104;
    state.s104 = state.s36 | state.s104;
    state.s1 = state.s12 & ~state.s4;
    state.s1 = state.s146 ^ state.s1;
    state.s104 ^= state.s1;
    state.s70 = state.s104 ^ state.s70;
    state.s129 = state.s12 & ~state.s129;
    state.s129 = state.s101 ^ state.s129;
    state.s80 = state.s129 ^ state.s80;
    // s129 and s146 are built from s12 & ~s146 and s12 & s146; both read s146 before it is
    // overwritten a few lines later.
    state.s129 = state.s12 & ~state.s146;
    state.s129 &= ~state.s36;
    state.s129 = state.s103 ^ state.s129;
    state.s129 &= ~state.s28;
    state.s129 = state.s17 ^ state.s129;
    state.s146 = state.s12 & state.s146;
    state.s146 = state.s112 ^ state.s146;
    state.s77 = state.s146 ^ state.s77;
    state.s77 |= state.s28;
    state.s77 = state.s33 ^ state.s77;
    // s33 = (s58 & ~s77) ^ s70 goes into s63, which with s31, s39, s55 and s47 feeds the following
    // block.
    state.s33 = state.s58 & ~state.s77;
    state.s33 = state.s70 ^ state.s33;
    state.s63 ^= state.s33;
    state.s33 = state.s31 & ~state.s63;
    state.s112 = state.s39 & ~state.s33;
    state.s17 = state.s33 ^ state.s39;
    state.s17 &= ~state.s55;
    state.s103 = state.s39 & state.s33;
    state.s103 &= ~state.s55;
    state.s103 = state.s33 ^ state.s103;
    state.s101 = state.s31 & ~state.s33;
    state.s104 = state.s39 & ~state.s101;
    state.s104 = state.s101 ^ state.s104;
    state.s101 = state.s39 & ~state.s101;
    state.s101 = state.s55 | state.s101;
    state.s1 = state.s39 & ~state.s33;
    // s98 = s63 ^ s31 is read several times before s98 is overwritten with s39 & ~s98.
    state.s98 = state.s63 ^ state.s31;
    state.s25 = state.s39 & state.s98;
    state.s25 = state.s33 ^ state.s25;
    state.s142 = state.s39 & state.s98;
    state.s67 = state.s98 ^ state.s39;
    state.s67 &= ~state.s55;
    state.s112 = state.s98 ^ state.s112;
    state.s101 = state.s112 ^ state.s101;
    state.s98 = state.s39 & ~state.s98;
    state.s98 = state.s33 ^ state.s98;
    state.s48 = state.s98 ^ state.s48;
    state.s48 = state.s47 & ~state.s48;
    state.s98 = state.s63 & state.s31;
    state.s98 = state.s39 & state.s98;
    state.s98 = state.s31 ^ state.s98;
    state.s98 = state.s55 | state.s98;
    state.s33 = state.s39 & ~state.s63;
    state.s98 = state.s33 ^ state.s98;
    // s124 is reused: s63 & ~s124 reads the value completed from s9 and s96 earlier, and the
    // result is folded into s12.
    state.s124 = state.s63 & ~state.s124;
    state.s124 = state.s64 ^ state.s124;
    state.s12 ^= state.s124;
    state.s164 = state.s164 & ~state.s63;
    state.s164 = state.s86 ^ state.s164;
    // s30 is updated here, so every later read of s30 (with s60, s22, s14 and s0) sees the new
    // value, while the earlier reads saw the value set near the top.
    state.s30 ^= state.s164;
    state.s164 = state.s63 | state.s31;
    state.s118 ^= state.s164;
    state.s124 = state.s55 & ~state.s118;
    state.s124 = state.s104 ^ state.s124;
    state.s124 = state.s47 & ~state.s124;
    state.s118 = state.s55 | state.s118;
    state.s64 = state.s55 & ~state.s164;
    state.s64 = state.s112 ^ state.s64;
    state.s64 = state.s47 & state.s64;
    state.s112 = state.s39 & state.s63;
    // s111 is finished as (s63 & ~s111) ^ s86 and folded into s26; s26 then combines with s34, s4
    // and s50 in later terms.
    state.s111 = state.s63 & ~state.s111;
    state.s111 = state.s86 ^ state.s111;
    state.s26 ^= state.s111;
    state.s111 = state.s50 & state.s26;
    state.s86 = state.s34 ^ state.s26;
    state.s33 = state.s34 & state.s26;
    state.s162 = state.s34 & ~state.s26;
    state.s114 = state.s26 | state.s162;
    state.s160 = state.s26 & ~state.s34;
    state.s92 = state.s26 | state.s34;
    state.s68 = state.s39 & ~state.s63;
    state.s68 = state.s63 ^ state.s68;
    state.s116 = state.s68 & ~state.s55;
    state.s158 = state.s63 & state.s158;
    state.s158 = state.s18 ^ state.s158;
    state.s40 ^= state.s158;
    // s123 is updated with s63, and the result is passed into s91 and s67.
    state.s123 ^= state.s63;
    state.s91 ^= state.s123;
    state.s67 ^= state.s123;
    state.s67 = state.s47 & state.s67;
    state.s67 = state.s91 ^ state.s67;
    state.s91 = state.s63 & ~state.s31;
    state.s142 ^= state.s91;
    state.s17 ^= state.s142;
    state.s48 = state.s17 ^ state.s48;
    state.s125 ^= state.s91;
    state.s125 &= ~state.s55;
    state.s125 = state.s25 ^ state.s125;
    state.s125 = state.s47 & state.s125;
    state.s125 = state.s103 ^ state.s125;
    state.s125 = state.s89 | state.s125;
    state.s112 = state.s91 ^ state.s112;
    state.s112 = state.s47 & ~state.s112;
    state.s112 = state.s101 ^ state.s112;
    state.s125 = state.s112 ^ state.s125;
    // s8 receives the combined s125 term, and s125 is then reused for a different term built from
    // s39 and s91.
    state.s8 ^= state.s125;
    state.s125 = state.s39 & state.s91;
    state.s125 = state.s91 ^ state.s125;
    state.s125 &= ~state.s55;
    state.s125 = state.s164 ^ state.s125;
    state.s124 = state.s125 ^ state.s124;
    state.s124 = state.s124 & ~state.s89;
    state.s124 = state.s48 ^ state.s124;
    // s124 takes s58 by XOR; s58 is later overwritten with s88 & ~s58, so this read must stay
    // ahead of that line.
    state.s124 = state.s124 ^ state.s58;
    state.s1 = state.s91 ^ state.s1;
    state.s116 ^= state.s1;
    state.s64 ^= state.s116;
    state.s91 = state.s31 | state.s91;
    state.s116 = state.s91 ^ state.s39;
    state.s116 &= ~state.s55;
    state.s116 = state.s68 ^ state.s116;
    state.s116 = state.s47 & ~state.s116;
    state.s116 = state.s98 ^ state.s116;
    state.s116 = state.s89 | state.s116;
    state.s116 = state.s67 ^ state.s116;
    // s60 is updated and read together with s30 at once. s60 & ~s30 is written into s67, s68 and
    // s48, and s68 and s48 are each extended later with different s22 terms.
    state.s60 ^= state.s116;
    state.s116 = state.s30 | state.s60;
    state.s116 = state.s60 ^ state.s116;
    state.s67 = state.s60 & ~state.s30;
    state.s98 = state.s60 & ~state.s122;
    state.s68 = state.s60 & ~state.s30;
    state.s1 = state.s30 | state.s60;
    state.s48 = state.s60 & ~state.s30;
    state.s91 = state.s39 & state.s91;
    state.s91 = state.s164 ^ state.s91;
    state.s118 ^= state.s91;
    state.s118 = state.s47 & state.s118;
    state.s91 = state.s55 | state.s91;
    state.s91 = state.s104 ^ state.s91;
    state.s118 ^= state.s91;
    state.s118 = state.s118 & ~state.s89;
    state.s118 = state.s64 ^ state.s118;
    // s10 receives the s118 term and later gates s164, s101, s112, s151, s162 and others through
    // AND-NOT or OR.
    state.s10 ^= state.s118;
    state.s77 = state.s77 & ~state.s58;
    state.s77 = state.s70 ^ state.s77;
    // s53 receives the s77 term and is then combined with s29, s45, s110, s145, s78, s94 and s95,
    // the partial products built after s29 was updated.
    state.s53 ^= state.s77;
    state.s77 = state.s29 ^ state.s53;
    state.s77 = state.s77 & ~state.s37;
    state.s70 = state.s53 & state.s110;
    state.s70 = state.s70 & ~state.s37;
    state.s118 = state.s53 & state.s145;
    state.s118 ^= state.s78;
    state.s118 = state.s118 & ~state.s37;
    state.s64 = state.s53 & state.s78;
    state.s64 = state.s78 ^ state.s64;
    state.s91 = state.s53 & ~state.s29;
    state.s91 = state.s91 & state.s37;
    state.s104 = state.s53 & ~state.s45;
    state.s113 ^= state.s104;
    state.s113 = state.s61 & state.s113;
    state.s104 = state.s53 & ~state.s45;
    state.s104 = state.s94 ^ state.s104;
    state.s118 ^= state.s104;
    state.s113 ^= state.s118;
    state.s113 = state.s113 | state.s7;
    state.s118 = state.s95 ^ state.s53;
    state.s118 = state.s118 ^ state.s37;
    state.s104 = state.s53 & ~state.s29;
    state.s104 = state.s29 ^ state.s104;
    state.s164 = state.s104 & ~state.s37;
    state.s164 = state.s78 ^ state.s164;
    state.s104 = state.s37 | state.s104;
    state.s104 = state.s53 ^ state.s104;
    state.s104 = state.s61 & state.s104;
    state.s104 = state.s164 ^ state.s104;
    state.s113 ^= state.s104;
    // s2 is updated with the s113 result, and the following lines read the new s2 against s149,
    // s162, s86 and s160.
    state.s2 ^= state.s113;
    state.s113 = state.s2 & ~state.s149;
    state.s104 = state.s2 & ~state.s149;
    state.s164 = state.s162 & state.s2;
    state.s164 = state.s10 | state.s164;
    state.s125 = state.s2 & ~state.s149;
    state.s125 = state.s2 ^ state.s125;
    state.s112 = state.s86 & ~state.s2;
    state.s101 = state.s2 & ~state.s160;
    state.s101 &= ~state.s10;
    state.s103 = state.s53 & ~state.s29;
    state.s103 = state.s110 ^ state.s103;
    state.s73 ^= state.s103;
    state.s73 = state.s61 & state.s73;
    state.s103 = state.s53 & state.s110;
    state.s103 = state.s78 ^ state.s103;
    state.s25 = state.s53 & state.s45;
    state.s91 = state.s25 ^ state.s91;
    state.s91 = state.s61 & state.s91;
    state.s91 = state.s70 ^ state.s91;
    state.s91 = state.s7 | state.s91;
    state.s25 = state.s37 | state.s25;
    state.s25 = state.s64 ^ state.s25;
    state.s73 ^= state.s25;
    state.s95 = state.s53 & state.s95;
    state.s95 = state.s29 ^ state.s95;
    state.s69 ^= state.s95;
    state.s69 = state.s61 & ~state.s69;
    state.s145 ^= state.s53;
    state.s95 = state.s53 & ~state.s110;
    state.s95 = state.s143 ^ state.s95;
    state.s95 = state.s37 & ~state.s95;
    state.s95 = state.s103 ^ state.s95;
    state.s87 ^= state.s95;
    state.s91 ^= state.s87;
    // s4 receives the s91 term and, with s26 and s50, produces the partial products s87, s143,
    // s25, s140 and s137 below.
    state.s4 ^= state.s91;
    state.s91 = state.s12 & state.s4;
    state.s87 = state.s4 & state.s26;
    state.s95 = state.s50 & state.s87;
    state.s111 ^= state.s87;
    // s25 = s4 & ~(s4 & ~s26) reduces to s4 & s26: with s4=1100 and s26=1010, s143 is 0100 and s25
    // is 1000.
    state.s143 = state.s4 & ~state.s26;
    state.s25 = state.s4 & ~state.s143;
    state.s64 = state.s50 & ~state.s25;
    state.s70 = state.s50 & ~state.s143;
    state.s17 = state.s50 & state.s143;
    state.s142 = state.s50 & state.s143;
    state.s123 = state.s50 & state.s143;
    state.s123 ^= state.s26;
    state.s95 ^= state.s143;
    state.s158 = state.s50 & state.s143;
    state.s143 = state.s50 & ~state.s143;
    state.s143 = state.s26 ^ state.s143;
    state.s18 = state.s50 & ~state.s4;
    state.s18 ^= state.s4;
    state.s140 = state.s26 ^ state.s4;
    state.s70 ^= state.s140;
    state.s120 = state.s50 & ~state.s140;
    state.s120 ^= state.s87;
    state.s87 = state.s50 & state.s140;
    state.s87 ^= state.s25;
    state.s25 = state.s26 | state.s4;
    state.s158 ^= state.s25;
    state.s64 ^= state.s25;
    state.s141 = state.s50 & ~state.s4;
    state.s141 ^= state.s140;
    state.s79 = state.s50 & ~state.s4;
    state.s79 ^= state.s25;
    state.s25 = state.s26 & ~state.s4;
    state.s147 = state.s50 & state.s25;
    state.s142 ^= state.s25;
    state.s137 = state.s25 | state.s4;
    state.s128 = state.s50 & state.s137;
    state.s128 ^= state.s140;
    state.s131 = state.s50 & state.s137;
    state.s131 ^= state.s26;
    state.s154 = state.s53 & ~state.s94;
    state.s154 = state.s78 ^ state.s154;
    state.s154 = state.s37 | state.s154;
    state.s154 = state.s103 ^ state.s154;
    state.s69 ^= state.s154;
    state.s69 = state.s69 & ~state.s7;
    state.s69 = state.s73 ^ state.s69;
    // s16 receives the s69 term and is then split against s32 into s69, s73, s154 and s103.
    state.s16 ^= state.s69;
    // (s16 & ~s32) ^ s32 reduces to s16 | s32: for s16=1100 and s32=1010 this is 0100 ^ 1010 =
    // 1110.
    state.s69 = state.s16 & ~state.s32;
    state.s69 = state.s32 ^ state.s69;
    state.s73 = state.s16 & ~state.s32;
    state.s154 = state.s32 ^ state.s16;
    state.s103 = state.s16 & state.s32;
    state.s94 = state.s53 & ~state.s94;
    state.s94 = state.s110 ^ state.s94;
    state.s77 ^= state.s94;
    state.s94 = state.s61 & ~state.s77;
    state.s94 = state.s118 ^ state.s94;
    state.s77 = state.s61 & state.s77;
    state.s118 = state.s45 ^ state.s53;
    state.s118 = state.s118 & ~state.s37;
    state.s118 = state.s145 ^ state.s118;
    state.s77 = state.s118 ^ state.s77;
    state.s77 = state.s77 & ~state.s7;
    state.s77 = state.s94 ^ state.s77;
    // s22 is updated and combined with s60 and s30. s77 first holds s22 | s60 and must be read
    // into s48, s94, s145 and s102 before it is replaced with s22 & ~s60.
    state.s22 ^= state.s77;
    state.s77 = state.s60 | state.s22;
    state.s48 = state.s77 ^ state.s48;
    state.s94 = state.s77 & ~state.s60;
    state.s94 = state.s30 | state.s94;
    state.s118 = state.s22 & state.s60;
    state.s145 = state.s30 | state.s118;
    state.s145 = state.s77 ^ state.s145;
    state.s110 = state.s30 | state.s118;
    state.s78 = state.s60 & ~state.s118;
    state.s132 = state.s78 ^ state.s30;
    state.s68 = state.s22 ^ state.s68;
    state.s82 = state.s22 ^ state.s60;
    state.s81 = state.s30 | state.s82;
    state.s81 = state.s118 ^ state.s81;
    state.s102 = state.s82 & ~state.s30;
    state.s102 = state.s77 ^ state.s102;
    state.s77 = state.s22 & ~state.s60;
    state.s110 = state.s77 ^ state.s110;
    state.s56 = state.s77 & ~state.s30;
    state.s56 = state.s60 ^ state.s56;
    state.s119 = state.s77 & ~state.s30;
    state.s77 = state.s77 & ~state.s30;
    state.s77 = state.s82 ^ state.s77;
    // s88 reads its own old value together with s146 and s28, and the result passes through s80
    // into s49.
    state.s88 = state.s146 ^ state.s88;
    state.s88 = state.s28 | state.s88;
    state.s88 = state.s80 ^ state.s88;
    state.s80 = state.s58 & ~state.s88;
    state.s80 = state.s129 ^ state.s80;
    state.s49 ^= state.s80;
    // s49 is ORed into, or masked out of, a series of fields built from s96, s41 and s57 earlier;
    // several of these are then gated by s134 to produce the terms that update s14 and s0.
    state.s138 = state.s49 | state.s138;
    state.s138 = state.s99 ^ state.s138;
    state.s138 = state.s134 | state.s138;
    state.s72 = state.s49 | state.s72;
    state.s72 = state.s127 ^ state.s72;
    state.s150 = state.s49 | state.s150;
    state.s150 = state.s66 ^ state.s150;
    state.s150 = state.s150 & ~state.s134;
    state.s144 &= ~state.s49;
    state.s144 = state.s100 ^ state.s144;
    state.s74 = state.s49 | state.s74;
    state.s74 = state.s106 ^ state.s74;
    state.s74 = state.s134 | state.s74;
    state.s74 = state.s144 ^ state.s74;
    // s14 is updated here; all earlier reads of s14 in this method saw its previous value.
    state.s14 ^= state.s74;
    state.s74 = state.s14 | state.s30;
    state.s144 = state.s1 & ~state.s14;
    state.s155 = state.s49 | state.s155;
    state.s155 = state.s163 ^ state.s155;
    state.s138 = state.s155 ^ state.s138;
    // s0 is updated and at once combined with s54, s32, s8 and s30.
    state.s0 ^= state.s138;
    state.s138 = state.s32 & ~state.s0;
    state.s138 = state.s8 & ~state.s138;
    state.s155 = state.s54 & ~state.s0;
    state.s163 = state.s54 & ~state.s0;
    state.s106 = state.s54 & state.s0;
    state.s100 = state.s54 & state.s0;
    state.s100 = state.s30 & ~state.s100;
    state.s66 = state.s54 & ~state.s0;
    state.s73 = state.s0 & state.s73;
    state.s154 = state.s154 & ~state.s0;
    state.s127 = state.s54 & ~state.s0;
    state.s127 = state.s127 & state.s30;
    state.s99 = state.s54 & ~state.s0;
    // s13 is masked by ~s49, mixed with s153, gated by s134 and finally folded into s36.
    state.s13 &= ~state.s49;
    state.s13 = state.s153 ^ state.s13;
    state.s13 = state.s134 | state.s13;
    state.s13 = state.s72 ^ state.s13;
    state.s36 ^= state.s13;
    state.s151 &= ~state.s49;
    state.s151 = state.s126 ^ state.s151;
    state.s150 = state.s151 ^ state.s150;
    // s105 receives the s150 term and is then combined with s160, s34, s114, s92, s86 and s26,
    // with s2 and s10 acting as gates on the results.
    state.s105 ^= state.s150;
    state.s150 = state.s105 & state.s160;
    state.s150 = state.s150 & ~state.s2;
    state.s151 = state.s160 ^ state.s105;
    state.s151 = state.s2 | state.s151;
    state.s126 = state.s105 & state.s34;
    state.s126 = state.s33 ^ state.s126;
    state.s33 = state.s126 & ~state.s2;
    state.s13 = state.s105 & state.s114;
    state.s13 = state.s2 | state.s13;
    state.s72 = state.s105 & ~state.s92;
    state.s72 = state.s86 ^ state.s72;
    state.s112 ^= state.s72;
    state.s112 = state.s112 & ~state.s10;
    state.s112 = state.s150 ^ state.s112;
    state.s150 = state.s105 & ~state.s34;
    state.s150 = state.s86 ^ state.s150;
    state.s13 = state.s150 ^ state.s13;
    state.s150 = state.s105 & state.s34;
    state.s150 = state.s34 ^ state.s150;
    state.s150 = state.s2 | state.s150;
    state.s162 = state.s105 & state.s162;
    state.s151 = state.s162 ^ state.s151;
    state.s151 |= state.s10;
    state.s162 = state.s105 & state.s34;
    state.s162 = state.s160 ^ state.s162;
    state.s162 &= ~state.s2;
    state.s162 = state.s126 ^ state.s162;
    state.s162 &= ~state.s10;
    state.s162 = state.s13 ^ state.s162;
    // s13 is overwritten with s10 & (s2 | s105) after its previous value was consumed into s162 on
    // the line before.
    state.s13 = state.s2 | state.s105;
    state.s13 = state.s10 & state.s13;
    state.s126 = state.s105 & ~state.s86;
    state.s126 = state.s34 ^ state.s126;
    state.s153 = state.s2 | state.s126;
    state.s80 = state.s105 & ~state.s34;
    state.s80 = state.s2 | state.s80;
    state.s80 = state.s126 ^ state.s80;
    state.s92 = state.s105 & ~state.s92;
    state.s92 = state.s160 ^ state.s92;
    state.s126 = state.s105 & state.s160;
    state.s126 = state.s26 ^ state.s126;
    state.s126 = state.s2 | state.s126;
    state.s126 = state.s72 ^ state.s126;
    state.s101 = state.s126 ^ state.s101;
    state.s126 = state.s105 & ~state.s26;
    state.s126 = state.s86 ^ state.s126;
    state.s150 = state.s126 ^ state.s150;
    state.s13 = state.s150 ^ state.s13;
    state.s150 = state.s10 | state.s150;
    state.s150 = state.s80 ^ state.s150;
    state.s33 = state.s126 ^ state.s33;
    state.s33 = state.s33 | state.s10;
    state.s33 = state.s92 ^ state.s33;
    state.s92 = state.s105 & ~state.s160;
    state.s92 = state.s34 ^ state.s92;
    state.s92 &= ~state.s2;
    state.s151 = state.s92 ^ state.s151;
    state.s114 = state.s105 & state.s114;
    state.s114 = state.s160 ^ state.s114;
    state.s153 = state.s114 ^ state.s153;
    state.s164 = state.s153 ^ state.s164;
    // s58 becomes s88 & ~s58, reading its own old value, and the result is folded into s35.
    state.s58 = state.s88 & ~state.s58;
    state.s58 = state.s129 ^ state.s58;
    state.s35 ^= state.s58;
    state.s161 = state.s35 | state.s161;
    state.s161 = state.s133 ^ state.s161;
    state.s161 = state.s161 & state.s43;
    state.s65 = state.s65 & ~state.s35;
    state.s65 = state.s108 ^ state.s65;
    state.s75 = state.s35 | state.s75;
    state.s75 = state.s97 ^ state.s75;
    // s97 = s19 & ~s35, so s108 = s19 & ~s97 reduces to s19 & s35: s19=1100 and s35=1010 give
    // s97=0100 and s108=1000.
    state.s97 = state.s19 & ~state.s35;
    state.s108 = state.s19 & ~state.s97;
    state.s133 = state.s3 | state.s108;
    state.s58 = state.s27 | state.s108;
    state.s108 = state.s27 | state.s108;
    state.s108 = state.s57 & state.s108;
    state.s129 = state.s97 & ~state.s27;
    state.s129 = state.s97 ^ state.s129;
    state.s129 = state.s57 & state.s129;
    state.s157 = state.s157 & ~state.s35;
    state.s157 = state.s152 ^ state.s157;
    state.s161 = state.s157 ^ state.s161;
    // s6 receives the s161 term, and s161 is then reused as (s6 | s122) ^ s122, which equals s6 &
    // ~s122.
    state.s6 = state.s161 ^ state.s6;
    state.s161 = state.s6 | state.s122;
    state.s161 = state.s122 ^ state.s161;
    state.s157 = state.s161 & state.s60;
    state.s161 = state.s161 & state.s60;
    state.s152 = state.s60 & ~state.s6;
    state.s152 = state.s52 & ~state.s152;
    state.s88 = state.s6 | state.s122;
    state.s153 = state.s88 & ~state.s60;
    state.s88 = state.s60 | state.s88;
    state.s114 = state.s35 ^ state.s27;
    state.s114 = state.s57 & state.s114;
    state.s160 = state.s35 & ~state.s27;
    state.s160 = state.s19 ^ state.s160;
    state.s160 = state.s57 & ~state.s160;
    state.s160 = state.s19 ^ state.s160;
    state.s160 = state.s3 | state.s160;
    state.s160 = state.s129 ^ state.s160;
    state.s160 &= ~state.s11;
    state.s130 = state.s35 | state.s130;
    state.s130 = state.s59 ^ state.s130;
    state.s130 = state.s43 & ~state.s130;
    state.s130 = state.s65 ^ state.s130;
    // s135 receives the s130 term and then masks several results that go into s39, s45, s134 and
    // s33.
    state.s135 ^= state.s130;
    state.s151 = state.s151 & ~state.s135;
    state.s151 = state.s13 ^ state.s151;
    state.s39 ^= state.s151;
    state.s101 = state.s101 & ~state.s135;
    state.s101 = state.s164 ^ state.s101;
    state.s45 ^= state.s101;
    state.s101 = state.s2 & ~state.s135;
    state.s112 = state.s135 | state.s112;
    state.s112 = state.s162 ^ state.s112;
    state.s134 ^= state.s112;
    state.s33 = state.s135 | state.s33;
    state.s33 = state.s150 ^ state.s33;
    state.s33 = state.s33 ^ state.s43;
    state.s125 = state.s125 & ~state.s135;
    state.s76 = state.s35 | state.s76;
    state.s76 = state.s107 ^ state.s76;
    state.s76 = state.s76 & state.s43;
    // s107 = s35 ^ s19 goes into s159, and s150 reads s159 ^ s57 before s159 is overwritten with
    // s57 | s159.
    state.s107 = state.s35 ^ state.s19;
    state.s159 ^= state.s107;
    state.s150 = state.s159 ^ state.s57;
    state.s159 = state.s57 | state.s159;
    state.s112 = state.s35 & ~state.s19;
    state.s162 = state.s112 ^ state.s27;
    state.s162 = state.s162 ^ state.s57;
    state.s93 ^= state.s112;
    state.s108 = state.s93 ^ state.s108;
    state.s108 = state.s108 & ~state.s3;
    state.s164 = state.s112 & ~state.s27;
    state.s151 = state.s112 & ~state.s27;
    state.s151 = state.s97 ^ state.s151;
    // s58 takes s112, and s13 reads s57 & ~s58 before s58 is narrowed to s57 & s58 a few lines
    // later.
    state.s58 ^= state.s112;
    state.s13 = state.s57 & ~state.s58;
    state.s13 = state.s151 ^ state.s13;
    state.s108 = state.s13 ^ state.s108;
    state.s58 = state.s57 & state.s58;
    state.s13 = state.s35 & ~state.s27;
    state.s13 = state.s97 ^ state.s13;
    state.s114 ^= state.s13;
    state.s114 = state.s114 & ~state.s3;
    // s13 is rebuilt as s57 & ~(s35 & ~s27), and the method ends by setting s130 from (s27 | s35)
    // ^ s97. Because processBlock returns nothing, the values left in the state fields are its
    // only result.
    state.s13 = state.s35 & ~state.s27;
    state.s13 = state.s57 & ~state.s13;
    state.s151 = state.s27 | state.s35;
    state.s151 = state.s97 ^ state.s151;
    state.s130 = state.s151 | state.s57;
  }

}
