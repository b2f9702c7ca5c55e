/*
 * Shows LatestNews items as news_item rows and holds the pieces the other adapters share.
 * imageLoader gives every caller in one application the same Volley ImageLoader, backed by a small
 * bitmap cache. show wires a NetworkImageView to that loader and its parent view to an ACTION_VIEW
 * intent. ViewHolder.bind fills a row's texts before calling show. A row's date comes from the
 * item's pubDate and its link from the guid.
 */
package com.gartarel.bahrainbreakingnews.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.gartarel.bahrainbreakingnews.R;
import com.gartarel.bahrainbreakingnews.model.LatestNews;

import java.util.List;

/**
 * Rows of an RSS feed: the item's image, title, date, time and description. Tapping a row opens
 * its guid.
 */
public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {

    private final List<LatestNews> latestNews;
    private final Context context;
    private final ImageLoader imageLoader;

    public LatestNewsAdapter(List<LatestNews> latestNews, Context context) {
        this.latestNews = latestNews;
        this.context = context;
        this.imageLoader = imageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LatestNews news = latestNews.get(position);
        holder.bind(news.getImageLink(), news.getTitle(), news.getPubDate(), news.getTime(),
                news.getDescription(), news.getGuid(), imageLoader);
    }

    @Override
    public int getItemCount() {
        return latestNews.size();
    }

    /**
     * Static, so the loader outlives every adapter; the application context it was built for is
     * kept to tell when a new one is needed.
     */
    private static Context imagesApplication;
    private static ImageLoader images;

    /**
     * Loads the images of every list of the application through one Volley queue, keeping the
     * last few in memory.
     */
    static ImageLoader imageLoader(Context context) {
        // Compared by identity: any context of the same application gets the stored loader, while
        // a different application, such as a fresh one per test, gets a new queue and loader that
        // replace the old.
        if (imagesApplication == context.getApplicationContext()) {
            return images;
        }
        imagesApplication = context.getApplicationContext();
        // With the default sizeOf each entry counts as one, so the cache holds up to 20 bitmaps
        // whatever their size, evicting the least recently used on the 21st.
        final LruCache<String, Bitmap> cache = new LruCache<>(20);
        return images = new ImageLoader(Volley.newRequestQueue(imagesApplication), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Shows a placeholder until the image comes, and another when it fails; a tap on the view
     * opens the link.
     */
    static void show(View view, NetworkImageView image, String imageLink, final String link, ImageLoader imageLoader) {
        image.setDefaultImageResId(R.drawable.image_loading);
        image.setErrorImageResId(R.drawable.image_failed);
        image.setImageUrl(imageLink, imageLoader);
        // Set on every bind, so a recycled view always opens the link of the item it now shows.
        view.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final NetworkImageView newsImage;
        private final TextView title;
        private final TextView date;
        private final TextView time;
        private final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            newsImage = itemView.findViewById(R.id.newsImage);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            description = itemView.findViewById(R.id.description);
        }

        void bind(String imageLink, String title, String date, String time, String description,
                  String link, ImageLoader imageLoader) {
            this.title.setText(title);
            this.date.setText(date);
            this.time.setText(time);
            this.description.setText(description);
            // Set both ways on each bind since holders are recycled: an empty description hides
            // the view with GONE, so it takes no space, and any other text shows it again.
            this.description.setVisibility(description.isEmpty() ? View.GONE : View.VISIBLE);
            show(itemView, newsImage, imageLink, link, imageLoader);
        }
    }
}
