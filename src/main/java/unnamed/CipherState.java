/*
 * A plain holder of int words, with no methods and no constructor. Transforms given the same
 * instance share it, and only those callers decide the order in which the words are read and
 * written.
 */
package unnamed;

/**
 * The state words the bit-sliced transforms read and write. The field list is generated from the
 * names those files use on a CipherState.
 */
class CipherState {
    /**
     * Every field is package-private and starts at zero in a new instance. Nothing here resets the
     * fields, so a reused instance still holds the values left by its last use.
     */
    int s0, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15;
    int s16, s17, s18, s19, s20, s21, s22, s23, s24, s25, s26, s27, s28, s29, s30, s31;
    int s32, s33, s34, s35, s36, s37, s38, s39, s40, s41, s42, s43, s44, s45, s46, s47;
    int s48, s49, s50, s51, s52, s53, s54, s55, s56, s57, s58, s59, s60, s61, s62, s63;
    int s64, s65, s66, s67, s68, s69, s70, s71, s72, s73, s74, s75, s76, s77, s78, s79;
    int s80, s81, s82, s83, s84, s85, s86, s87, s88, s89, s90, s91, s92, s93, s94, s95;
    int s96, s97, s98, s99, s100, s101, s102, s103, s104, s105, s106, s107, s108, s109, s110, s111;
    int s112, s113, s114, s115, s116, s117, s118, s119, s120, s121, s122, s123, s124, s125, s126, s127;
    int s128, s129, s130, s131, s132, s133, s134, s135, s136, s137, s138, s139, s140, s141, s142, s143;
    int s144, s145, s146, s147, s148, s149, s150, s151, s152, s153, s154, s155, s156, s157, s158, s159;
    int s160, s161, s162, s163, s164, s165, s166, s167, s168, s169, s170, s171, s172, s173, s174, s175;
    /**
     * The numbered names do not form a full run: s186 is followed by s209, and w7 does not exist.
     * Each name is a separate field, so none can be reached by computing an index.
     */
    int s176, s177, s178, s179, s180, s181, s182, s183, s184, s185, s186, s209, w0, w1, w2, w3;
    int w4, w5, w6, w8, w9, w10, w11, w12, w13, w14, w16, w17, w18, w20, w21, w22;
    int w23, w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35, w36, w37, w38;
    int w39, w40, w41, w42, w43, w44, w45, w46, w47, w49, w50, w51, w52, w53, w54, w55;
    int w56, w58, w59, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72;
    int w73, w74, w75, w76, w77, w78, w79, w80, w81, w82, w83, w84, w85, w86, w87, w88;
    int w89, w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103, w104;
    int w105, w106, w107, w108, w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w120;
    int w121, w122, w123, w124, w125, w126, w127, w128, w129, w130, w131, w132, w133, w134, w135, w136;
    int w137, w138, w139, w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w150, w151, w152;
    /**
     * The x run continues without gaps from x0 through x181.
     */
    int w153, w154, w155, w156, w157, w158, w159, w160, w161, w162, w163, w164, x0, x1, x2, x3;
    int x4, x5, x6, x7, x8, x9, x10, x11, x12, x13, x14, x15, x16, x17, x18, x19;
    int x20, x21, x22, x23, x24, x25, x26, x27, x28, x29, x30, x31, x32, x33, x34, x35;
    int x36, x37, x38, x39, x40, x41, x42, x43, x44, x45, x46, x47, x48, x49, x50, x51;
    int x52, x53, x54, x55, x56, x57, x58, x59, x60, x61, x62, x63, x64, x65, x66, x67;
    int x68, x69, x70, x71, x72, x73, x74, x75, x76, x77, x78, x79, x80, x81, x82, x83;
    int x84, x85, x86, x87, x88, x89, x90, x91, x92, x93, x94, x95, x96, x97, x98, x99;
    int x100, x101, x102, x103, x104, x105, x106, x107, x108, x109, x110, x111, x112, x113, x114, x115;
    int x116, x117, x118, x119, x120, x121, x122, x123, x124, x125, x126, x127, x128, x129, x130, x131;
    int x132, x133, x134, x135, x136, x137, x138, x139, x140, x141, x142, x143, x144, x145, x146, x147;
    int x148, x149, x150, x151, x152, x153, x154, x155, x156, x157, x158, x159, x160, x161, x162, x163;
    int x164, x165, x166, x167, x168, x169, x170, x171, x172, x173, x174, x175, x176, x177, x178, x179;
    /**
     * Java names are case-sensitive, so pairs such as A and a, or aA and aa, are distinct fields
     * that hold separate values.
     */
    int x180, x181, A, B, C, D, F, G, H, I, J, K, L, M, N, O;
    int P, Q, S, T, V, W, X, Y, a, b, c, d, e, f, g, h;
    int i, j, k, l, n, o, p, q, r, s, t, u, v, w, x, y;
    /**
     * As plain Java ints, these words hold 32 bits each, and sums stored into them wrap modulo
     * 2^32 instead of failing.
     */
    int z, aA, aB, aC, aD, aE, aG, aH, aI, aJ, aK, aL, aN, aO, aP, aQ;
    int aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac, ae, af, ag, ah;
    int ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au, av, aw, ax;
    int ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN;
    int bO, bP, bQ, bR, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be;
    int bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv;
    int bw, bx, by, bz, cb, cc, cd, ce, cf, cg, ch, ci;
}
