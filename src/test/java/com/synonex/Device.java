/*
 * Stands in for three device parts that the app's tests need and Robolectric does not fully
 * provide. MediaStore keeps an in-memory list of files: add gives each one a content address whose
 * numeric last segment is its 1-based position in that list, and query, openFile and getType map
 * that number back to the file. Browser catches WebView.loadUrl for http addresses and fetches the
 * page with HttpURLConnection on a later turn of the main looper, passing redirects to the
 * WebViewClient and then firing the page callbacks. Microphone notes the time at start and, on
 * stop, writes an MPEG-4 file whose number of AAC frames follows the elapsed time.
 */
package com.synonex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the device's own parts do for the app where Robolectric does less. */
public class Device {
    /** The device's media store (authority "media"): each file the pickers hand out or the camera is given gets a content
     *  address whose _id, _data, title, _display_name, _size and mime_type columns describe it, and which opens the file. */
    public static class MediaStore extends ContentProvider {
        /**
         * Position in this list plus one is a file's _id; entries are never removed here, so an
         * address stays valid for the life of the provider.
         */
        private final List<File> files = new ArrayList<>();

        /** The file's content address, as the media store gives it. */
        public Uri add(File f) {
            // File.equals compares paths, so adding the same path twice keeps one entry and
            // returns the same address both times.
            if (!files.contains(f)) files.add(f);
            String type = type(f), kind = type.startsWith("image/") ? "images/media" : type.startsWith("video/") ? "video/media"
                    : type.startsWith("audio/") ? "audio/media" : "file";
            return Uri.parse("content://media/external/" + kind + "/" + (files.indexOf(f) + 1));
        }

        private File file(Uri u) {
            // A last segment that is not a number makes parseInt throw NumberFormatException; a
            // number outside 1..size gives null, which openFile turns into FileNotFoundException
            // and getType into a null type.
            int id = Integer.parseInt(u.getLastPathSegment());
            return id > 0 && id <= files.size() ? files.get(id - 1) : null;
        }

        private static String type(File f) {
            String t = java.net.URLConnection.guessContentTypeFromName(f.getName());
            // When URLConnection's name-based guess is null, a name ending in .mp3 gets audio/mpeg
            // and anything else gets application/octet-stream.
            return t != null ? t : f.getName().endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        }

        /** MediaStore.scanFile, as Android calls it for a camera's file: output: the file's content address. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The arg is used as a file path and registered through add; the method name and
            // extras are not read, so every call registers a file.
            out.putParcelable(android.content.Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override public Cursor query(Uri u, String[] projection, String selection, String[] args, String order) {
            String[] all = {"_id", "_data", "title", "_display_name", "_size", "mime_type"};
            // A null projection gives all six columns in the order of all; otherwise the cursor
            // has the caller's columns in the caller's order.
            MatrixCursor c = new MatrixCursor(projection != null ? projection : all);
            for (File f : files) {
                // The id is computed the same way add numbers files, so query rows match the
                // addresses handed out.
                String id = String.valueOf(files.indexOf(f) + 1), name = f.getName();
                // An address ending in digits selects only that id. Otherwise the first selection
                // argument selects the id, and with no arguments every file is listed. For
                // example, .../file/2 yields the second file's row, and .../file with args {"3"}
                // yields the third.
                if (u.getLastPathSegment().matches("\\d+") ? !u.getLastPathSegment().equals(id) : args != null && !args[0].equals(id)) continue;
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // A requested column missing from all gets index -1 and is sent to slot 6,
                    // which is null. The title slot strips only the last extension: "notes.txt"
                    // becomes "notes" and "a.b.c" becomes "a.b".
                    int col = java.util.Arrays.asList(all).indexOf(c.getColumnName(i));
                    row[i] = new Object[] {id, f.getPath(), name.replaceFirst("\\.[^.]*$", ""), name, f.length(), type(f), null}[col < 0 ? 6 : col];
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            if (file(u) == null) throw new java.io.FileNotFoundException(u.toString());
            // The mode string, such as "r", is turned into ParcelFileDescriptor flags. A file that
            // was registered but has since been deleted fails inside open, not at the null check.
            return ParcelFileDescriptor.open(file(u), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public String getType(Uri u) { return file(u) == null ? null : type(file(u)); }
        @Override public boolean onCreate() { return true; }
        /**
         * Only files given through add or call are known; insert, delete and update change
         * nothing.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The WebView's browser: loadUrl fetches the page from its server (the backend stand-in for the hosts the code names). A
     *  redirect goes to the WebViewClient's shouldOverrideUrlLoading and is followed unless that takes it; a loaded page (or
     *  one that fails) reaches onPageStarted, the WebChromeClient's onProgressChanged(100) and onPageFinished. */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The one-argument form sends empty headers to the two-argument form, so both entry
            // points fetch.
            loadUrl(url, java.util.Collections.emptyMap());
        }

        @Implementation
        @Override
        protected void loadUrl(String url, java.util.Map<String, String> headers) {
            // The super call keeps ShadowWebView's record of the last URL. The fetch is posted to
            // the main looper, so it runs when the test advances the looper, not inside loadUrl.
            // Only addresses starting with "http" are fetched.
            super.loadUrl(url, headers);
            if (url.startsWith("http")) new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> fetch(url, headers));
        }

        private void fetch(String url, java.util.Map<String, String> headers) {
            WebView view = (WebView) realView;
            // With no client set, a default WebViewClient is used. Its shouldOverrideUrlLoading
            // returns false, so redirects are then always followed.
            WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
            try {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                // Redirects are handled by hand so that each 3xx target can first be offered to
                // the client.
                c.setInstanceFollowRedirects(false);
                headers.forEach(c::setRequestProperty);
                if (c.getResponseCode() / 100 == 3 && c.getHeaderField("Location") != null) {
                    String to = new java.net.URL(new java.net.URL(url), c.getHeaderField("Location")).toString();
                    // Following a redirect goes back through loadUrl, so the target is fetched on
                    // a later looper turn. The return means a redirect response fires no page
                    // callbacks of its own.
                    if (!client.shouldOverrideUrlLoading(view, to)) view.loadUrl(to);
                    return;
                }
                // Statuses of 400 and above read the error stream, so an error body is still
                // shown; a null stream loads an empty page.
                java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                // The body is decoded as UTF-8 whatever charset the response declares. The URL
                // serves as both the base URL and the history URL.
                super.loadDataWithBaseURL(url, in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8), c.getContentType(), "UTF-8", url);
            } catch (java.io.IOException e) {
                // A connection or read failure is reported as ERROR_CONNECT, and the method then
                // falls through, so the started, progress and finished callbacks still fire.
                client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
            }
            // onPageStarted fires only after the content is loaded, then progress 100, then
            // onPageFinished, all in the same looper turn.
            client.onPageStarted(view, url, null);
            if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(view, 100);
            client.onPageFinished(view, url);
        }
    }

    /** The microphone, as MediaRecorder records it: when stopped, the output file holds a recording of the time it ran, in the
     *  format set (MPEG-4 with AAC, the one the app sets: silent AAC-LC frames, mono, at the rate set or 8 kHz). */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * System.nanoTime reading taken at start; stop subtracts it to size the recording.
         */
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = System.nanoTime();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            // For any other format or encoder this method writes nothing beyond what
            // ShadowMediaRecorder's stop does.
            if (getOutputFormat() != MediaRecorder.OutputFormat.MPEG_4 || getAudioEncoder() != MediaRecorder.AudioEncoder.AAC) return;
            // n is elapsed milliseconds times the rate divided by 1,024,000, that is, elapsed
            // samples divided by 1024 samples per AAC frame, with a minimum of 1. For example, 2.5
            // s at 8000 Hz gives 2500 × 8000 / 1024000 = 19 frames.
            int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 8000, n = (int) Math.max(1, (System.nanoTime() - started) / 1000000 * rate / 1024000);
            // The rate's position in this list is written into the esds box; 8000 gives 11 and
            // 44100 gives 4.
            int rateIndex = java.util.Arrays.asList(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000).indexOf(rate);
            byte[] frames = new byte[4 * n];   // each frame a single channel element with no bands, then the end element
            // Bytes 0 to 2 of each 4-byte frame stay zero and byte 3 becomes 7. This stride
            // matches the sample size of 4 declared in stsz.
            for (int i = 3; i < frames.length; i += 4) frames[i] = 7;
            byte[] ftyp = box("ftyp", "mp42".getBytes(), i32(0), "isom".getBytes(), "mp42".getBytes());
            byte[] matrix = cat(i32(0x10000), new byte[12], i32(0x10000), new byte[12], i32(0x40000000));
            byte[] esds = box("esds", i32(0), new byte[] {3, 25, 0, 1, 0, 4, 17, 0x40, 0x15, 0, 0, 0}, i32(0), i32(0),
                    new byte[] {5, 2, (byte) (0x10 | rateIndex >> 1), (byte) ((rateIndex & 1) << 7 | 1 << 3), 6, 1, 2});
            byte[] mp4a = box("mp4a", new byte[6], new byte[] {0, 1}, new byte[8], new byte[] {0, 1, 0, 16}, i32(0), i32(rate << 16), esds);
            // Sample table: one description, n samples of 1024 ticks each, all in one chunk, each
            // 4 bytes. The chunk offset is ftyp.length + 8, the first frame byte right after
            // mdat's 8-byte header, which holds only because mdat is written immediately after
            // ftyp.
            byte[] stbl = box("stbl", box("stsd", i32(0), i32(1), mp4a), box("stts", i32(0), i32(1), i32(n), i32(1024)),
                    box("stsc", i32(0), i32(1), i32(1), i32(n), i32(1)), box("stsz", i32(0), i32(4), i32(n)),
                    box("stco", i32(0), i32(1), i32(ftyp.length + 8)));
            // The media timescale is the sample rate, so the duration n × 1024 ticks equals the
            // audio length; for 19 frames that is 19456 ticks.
            byte[] mdia = box("mdia", box("mdhd", i32(0), i32(0), i32(0), i32(rate), i32(n * 1024), new byte[] {0x55, (byte) 0xc4, 0, 0}),
                    box("hdlr", i32(0), i32(0), "soun".getBytes(), new byte[12], "SoundHandler\0".getBytes()),
                    box("minf", box("smhd", i32(0), i32(0)), box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))), stbl));
            // Duration in the 1000-per-second timescale used by mvhd and tkhd: 19 frames at 8000
            // Hz give 19 × 1024 × 1000 / 8000 = 2432 ms.
            long ms = n * 1024L * 1000 / rate;
            byte[] moov = box("moov", box("mvhd", i32(0), i32(0), i32(0), i32(1000), i32((int) ms), i32(0x10000), new byte[] {1, 0}, new byte[10], matrix, new byte[24], i32(2)),
                    box("trak", box("tkhd", i32(7), i32(0), i32(0), i32(1), i32(0), i32((int) ms), new byte[8], i32(0), new byte[] {1, 0, 0, 0}, matrix, i32(0), i32(0)), mdia));
            try {
                // The order ftyp, mdat, moov is required by the stco offset above. A failed write
                // becomes an IllegalStateException, so the recorder's stop fails.
                java.nio.file.Files.write(new File(getOutputPath()).toPath(), cat(ftyp, box("mdat", frames), moov));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * ByteBuffer writes big-endian by default, which is the byte order MPEG-4 box fields use.
         */
        private static byte[] i32(int v) { return java.nio.ByteBuffer.allocate(4).putInt(v).array(); }

        private static byte[] cat(byte[]... parts) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (byte[] p : parts) out.write(p, 0, p.length);
            return out.toByteArray();
        }

        /** An MPEG-4 box: its size, its type, then its parts. */
        private static byte[] box(String type, byte[]... parts) {
            byte[] body = cat(parts);
            // The size counts the 8-byte header of size and type, so box("url ", i32(1)) is 12
            // bytes. The type must be four single-byte characters for the header to stay 8 bytes.
            return cat(i32(body.length + 8), type.getBytes(), body);
        }
    }
}
