/*
 * Shows ArabicNews items in the same news_item rows as LatestNewsAdapter, reusing its ViewHolder
 * and bind. Only the source of each field differs: the item's date fills the date view, and its
 * guid is the link a tap opens.
 */
package com.gartarel.bahrainbreakingnews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.gartarel.bahrainbreakingnews.R;
import com.gartarel.bahrainbreakingnews.model.ArabicNews;

import java.util.List;

/**
 * Rows of the Arabic feed, laid out as the other RSS rows. Tapping a row opens its guid.
 */
public class ArabicNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {

    private final List<ArabicNews> arabicNews;
    private final Context context;
    private final ImageLoader imageLoader;

    public ArabicNewsAdapter(List<ArabicNews> arabicNews, Context context) {
        this.arabicNews = arabicNews;
        this.context = context;
        this.imageLoader = LatestNewsAdapter.imageLoader(context);
    }

    @Override
    public LatestNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must hold the five ids the shared ViewHolder looks up.
        return new LatestNewsAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LatestNewsAdapter.ViewHolder holder, int position) {
        ArabicNews news = arabicNews.get(position);
        // bind calls isEmpty on the description, so every item needs a non-null description; an
        // empty one hides the description view.
        holder.bind(news.getImageLink(), news.getTitle(), news.getDate(), news.getTime(),
                news.getDescription(), news.getGuid(), imageLoader);
    }

    @Override
    public int getItemCount() {
        return arabicNews.size();
    }
}
