/*
 * Holds the single pro product id; isProSku compares against that entry only.
 */
package unnamed;

public class SkuList {

    public static boolean isProSku(String sku) {
        return PRO_SKUS[0].equals(sku);
    }

    public static final String[] PRO_SKUS = new String[] {

            "pro_version"  ,
    };

}
