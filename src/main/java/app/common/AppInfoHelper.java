package app.common;

/**
 * AppUtils under the name AppDetailsActivity calls it by: there a local "app" hides the app
 * package, so the full name can't be written.
 */
public class AppInfoHelper extends AppUtils {
}
