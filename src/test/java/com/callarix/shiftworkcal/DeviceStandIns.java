/*
 * Robolectric shadow of ShiftWorkCalApplication. Its onCreate registers a calendar content
 * provider and installs a Play services package with a font provider, and only then calls the
 * application's real onCreate. That order lets anything the real onCreate queries at start already
 * resolve. Because it extends ShadowApplication, the usual application shadow behavior stays in
 * place for everything else.
 */
package com.callarix.shiftworkcal;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.provider.CalendarContract;
import android.util.Base64;

import com.android.providers.calendar.CalendarProviderStandIn;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.gms.fonts.FontProviderStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of the start: puts the device parts that the app uses and these machines lack
 * (the stand-ins in stubs/: the calendar provider, and Play services with its font provider) in
 * place before the app's own onCreate runs, as a device has them. The start (AppStart) and the
 * tests that need them name it in {@code @Config(shadows = DeviceStandIns.class)}.
 */
@Implements(value = ShiftWorkCalApplication.class, isInAndroidSdk = false)
public class DeviceStandIns extends ShadowApplication {
    /**
     * Robolectric injects the application object being shadowed.
     */
    @RealObject
    private ShiftWorkCalApplication app;

    @Implementation
    public void onCreate() {
        // Registered under CalendarContract.AUTHORITY, so content resolver calls to the calendar
        // URIs reach CalendarProviderStandIn.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        installPlayServicesFonts(app);
        // @Direct calls the real method instead of going back through this shadow, which would
        // otherwise call this onCreate again without end.
        reflector(ApplicationReflector.class, app).onCreate();
    }

    /** Installs Play services with the font provider, signed as the app's certs array asks. */
    private static void installPlayServicesFonts(Application app) {
        // Only the first entry of the release certs array is used. The installed package must
        // carry a matching signature, because the font requests name these certs.
        String cert = app.getResources().getStringArray(R.array.com_google_android_gms_fonts_certs_release)[0];
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FontProviderStandIn.AUTHORITY;
        provider.packageName = FontProviderStandIn.PACKAGE;
        provider.name = FontProviderStandIn.class.getName();
        PackageInfo gms = new PackageInfo();
        gms.packageName = FontProviderStandIn.PACKAGE;
        // The array entry is Base64 text, and its decoded bytes become the package's single
        // signature.
        gms.signatures = new Signature[]{new Signature(Base64.decode(cert, Base64.DEFAULT))};
        gms.providers = new ProviderInfo[]{provider};
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = FontProviderStandIn.PACKAGE;
        // Gives the package a data directory that exists on disk, under Robolectric's temp folder.
        gms.applicationInfo.dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(FontProviderStandIn.PACKAGE).toString();
        // The provider and the package share one ApplicationInfo, as they would in an installed
        // package.
        provider.applicationInfo = gms.applicationInfo;
        // Once installed, package manager lookups of this package, its provider and its signatures
        // return what was set above.
        shadowOf(app.getPackageManager()).installPackage(gms);
        // create(provider) attaches the ProviderInfo, so the provider is registered under the
        // authority set in it.
        Robolectric.buildContentProvider(FontProviderStandIn.class).create(provider);
    }

    @ForType(ShiftWorkCalApplication.class)
    interface ApplicationReflector {
        @Direct
        void onCreate();
    }
}
