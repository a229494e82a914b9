package testsupport;

import android.app.Application;
import android.net.Uri;

import com.normero.rewardr.R;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part at application start, as Android does it and Robolectric does not (robolectric.properties
 * names this class): the manifest's PicassoProvider is created, and the media of the app's raw sounds is known
 * to the media player, so MediaPlayer.create answers as on a device.
 */
public class HostApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        Uri success = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.mabinogi_success);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(this, success), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
