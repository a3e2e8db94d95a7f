/*
 * Reads the video path from the launching intent's "videofilename" extra, attaches a
 * MediaController to the VideoView for playback controls, and starts playback as soon as the
 * activity is created.
 */
package asphalt.xxvideo.xxvideoplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the video whose path comes in the "videofilename" extra. */
public class Last_VideoView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_video_view);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("videofilename"));
        videoView.start();
    }
}
