package unnamed;

/**
 * One stage of a bit-sliced circuit over a shared {@link CipherState}.
 */
interface BlockTransform {
    void processBlock(byte[] in, byte[] out);
}
