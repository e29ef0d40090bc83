package zendarel.tirupatibalajilivewallpaper;

public class SplashScreen {
    // The new apps server; LoadNewAppsTask fetches its list from baseUrl + "/newapps.php".
    public static String baseUrl = "http://newapps.example/android/files";
}
