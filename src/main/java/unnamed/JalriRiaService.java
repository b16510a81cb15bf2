/*
 * Builds request bodies from the activity's package name and screen metrics and sends them through
 * a Retrofit interface with Gson conversion. The three fetch methods enqueue their call, so they
 * return at once and the given Callback later receives the parsed result or the failure.
 * checkOrder2 instead blocks on execute. Each call builds a fresh Retrofit instance pointed at
 * getServerUrl.
 */
package unnamed;

import android.app.Activity;

import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.jalriria.interfaces.JalriRiaAPI;
import com.jalriria.model.WallpapersModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JalriRiaService {

    public static void fetchWallpapers(Activity activity, Callback<WallpapersModel> listener) {
        WallpaperRequest wallpaperRequest = new WallpaperRequest();
        wallpaperRequest.setPackageName(activity.getPackageName());
        wallpaperRequest.setTag("real");
        wallpaperRequest.setWidth(AppUtils.getScreenWidth(activity));
        wallpaperRequest.setHeight(AppUtils.getScreenHeight(activity));

        JalriRiaAPI jalriRiaAPI =
                createRetrofit().create(JalriRiaAPI.class);
        Call<WallpapersModel> call = jalriRiaAPI.loadWallpapers(wallpaperRequest);
        call.enqueue(listener);
    }

    public static void fetchConfig(Activity activity, Callback<ConfigModel> listener) {
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setPackageName(activity.getPackageName());
        configRequest.setDpi(AppUtils.getDensity(activity.getApplicationContext()).getLabel());

        JalriRiaAPI jalriRiaAPI =
                createRetrofit().create(JalriRiaAPI.class);
        Call<ConfigModel> call = jalriRiaAPI.loadConfig(configRequest);
        call.enqueue(listener);
    }

    /**
     * Reuses the wallpaper request type without setting a tag, so its tag field stays null.
     */
    public static void fetchDials(Activity activity, Callback<DialModel[]> listener) {
        WallpaperRequest dialsRequest = new WallpaperRequest();
        dialsRequest.setPackageName(activity.getPackageName());
        dialsRequest.setWidth(AppUtils.getScreenWidth(activity));
        dialsRequest.setHeight(AppUtils.getScreenHeight(activity));

        JalriRiaAPI jalriRiaAPI =
                createRetrofit().create(JalriRiaAPI.class);
        Call<DialModel[]> call = jalriRiaAPI.loadDials(dialsRequest);
        call.enqueue(listener);
    }

    /**
     * Runs the call synchronously, so it must be called off the main thread, where Android rejects
     * network access; that rejection, like any other exception, is caught and returns null. A
     * non-success response also yields null, since Retrofit leaves the body empty then.
     */
    public static Boolean checkOrder2(String itemName, String token) {
        PurchaseRecord request = new PurchaseRecord();
        request.setPackageName(SWApplication.appContext.getPackageName());
        request.setItem(itemName);
        request.setPurchaseToken(token);

        JalriRiaAPI service = createRetrofit().create(JalriRiaAPI.class);
        Call<Boolean> call = service.checkOrder(request);
        try {
            Response<Boolean> response = call.execute();
            return response.body();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The "vendor.server" system property, when set, replaces the built-in base URL.
     */
    public static String getServerUrl() {
        return System.getProperty("vendor.server", "http://203.0.113.10:8000");
    }

    private static Retrofit createRetrofit() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
}
