/*
 * Shows one news item, passed in the launching Intent under the "Noticia" extra, inside a WebView
 * with a progress bar that hides once loading reaches 100. The toolbar menu reloads the page,
 * shares the item's title and link through a chooser, or queues the item's link with the system
 * DownloadManager. The item and the WebView are kept in fields so the menu handler can use them
 * after onCreate has loaded the page.
 */
package com.uc.App75;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Noticias extends AppCompatActivity {
    private WebView webView ;
    private ProgressBar progressBar;
    /**
     * Read from the Intent in onCreate; the first page load and every menu action use it, so the
     * extra must be present.
     */
    private Noticia noticia;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noticia = (Noticia) getIntent().getSerializableExtra("Noticia");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBarWeb);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_noticias);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // JavaScript is on and caching is off, so each load and reload fetches the page from the
        // network.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // Only a full 100 hides the bar; lower values just move it, e.g. 40 leaves it
                // visible at 40 percent.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }
        });

        webView.loadUrl(noticia.getLink());
    }

    public void sair(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.item_refresh){
            webView.reload();
        }else if(item.getItemId() == R.id.item_share) {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text is the title, a space, then the value of getLinkNoticia, a different
            // getter from the getLink used to load the page.
            share.putExtra(Intent.EXTRA_TEXT, noticia.getTitulo() + " "+ noticia.getLinkNoticia());
            startActivity(Intent.createChooser(share,"Compartilhar Noticia"));
        }else if(item.getItemId() == R.id.item_download){

            // The download uses the same link the WebView loaded and is queued straight away,
            // apart from the page on screen.
            Uri downloadUri = Uri.parse(noticia.getLink());
            DownloadManager.Request request = new DownloadManager.Request(downloadUri);
            DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
            request.setTitle(noticia.getTitulo());
            request.setDescription("Downloading");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The page is saved in the public Downloads folder under the title plus ".html",
            // e.g. "Chuva.html".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, noticia.getTitulo()+".html");
            downloadManager.enqueue(request);

            // This listener is attached only after the download item is chosen; from then on,
            // downloads started by the page are queued too, with a file name guessed from the URL,
            // Content-Disposition and MIME type, and the id returned by enqueue is shown in a
            // toast.
            webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
                DownloadManager.Request request1 = new DownloadManager.Request(Uri.parse(url));
                DownloadManager downloadManager1 = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
                request1.setTitle("My File");
                request1.setDescription("Downloading");
                request1.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request1.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
                long reference = downloadManager1.enqueue(request1);
                Toast.makeText(this,String.valueOf(reference),Toast.LENGTH_SHORT).show();
            });
        }

        // Every branch falls through to the superclass, and its return value is what the menu
        // system receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
