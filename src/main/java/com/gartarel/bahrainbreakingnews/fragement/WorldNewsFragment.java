/*
 * Fetches one RSS feed whenever the view is created and shows its items in a list. onCreateView
 * sets up the list, the adapter and a request queue, then calls worldNewsView. On success, jsoup
 * parses the response and each item element becomes a LatestNews in the shared list. On failure, a
 * message chosen by the Volley error type is shown. The queue lives as long as the view.
 */
package com.gartarel.bahrainbreakingnews.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gartarel.bahrainbreakingnews.R;
import com.gartarel.bahrainbreakingnews.adapter.LatestNewsAdapter;
import com.gartarel.bahrainbreakingnews.helper.Apis;
import com.gartarel.bahrainbreakingnews.model.LatestNews;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifImageView;

public class WorldNewsFragment extends Fragment {
    /**
     * Backing list given to the adapter; worldNewsView clears and refills it, so it holds only the
     * latest response's items.
     */
    private ArrayList<LatestNews> latestNews;
    private LatestNewsAdapter latestNewsAdapter;

    private GifImageView loader;
    /**
     * Created in onCreateView and stopped in onDestroyView, so its lifetime matches the view's.
     */
    private RequestQueue requestQueue;
    /**
     * Shown only when a request fails; the success path never touches it.
     */
    private TextView errorTV;
    private RecyclerView latestNewsRecyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_world_news, container, false);
        loader = view.findViewById(R.id.loader);
        requestQueue= Volley.newRequestQueue(getContext());
        errorTV=view.findViewById(R.id.errorTV);

        latestNewsRecyclerView = view.findViewById(R.id.allNewsRecyclerView);

        latestNews = new ArrayList<>();
        latestNewsAdapter = new LatestNewsAdapter(latestNews,getContext());
        // Must come before setAdapter, because RecyclerView rejects a change of stable-id mode
        // once the adapter has observers.
        latestNewsAdapter.setHasStableIds(true);
        latestNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        latestNewsRecyclerView.setAdapter(latestNewsAdapter);

        // Runs on every view creation, so returning to this fragment fetches the feed again.
        worldNewsView(Apis.bbcNewsWorld);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue and its threads; the next view starts its own.
        requestQueue.stop();
    }


    private void worldNewsView(String url) {
        loader.setVisibility(View.VISIBLE);
        // Emptied before the request so the response's items replace earlier ones instead of being
        // appended to them.
        latestNews.clear();
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // jsoup's HTML parser reads the RSS text, and the item children are then found
                // with CSS-style selectors.
                Document doc = Jsoup.parse( response );
                Elements items = doc.getElementsByTag("item");

                // Each item element yields one LatestNews; a missing child tag gives an empty
                // string rather than an exception.
                for (int i = 0; i < items.size(); i++) {
                    Element item = items.get( i );
                    String title = item.select( "title" ).text();
                    String dateTime = item.select( "pubDate" ).text();
                    String guid = item.select( "guid" ).text();
                    String description = item.select( "description" ).text();
                    // media|thumbnail is jsoup's selector syntax for the namespaced
                    // media:thumbnail tag, and its url attribute holds the image address.
                    String imageLink = item.select( "media|thumbnail" ).attr("url");
                    // Split the RSS pubDate into its date and time parts; one shorter than 23
                    // chars is shown whole as the date, with no time.
                    String date = dateTime.length() < 23 ? dateTime : dateTime.substring(0, dateTime.length() - 15);
                    // Chars 17 to length-6 give "14:30:00" from "Sat, 12 Dec 2026 14:30:00 +0000".
                    String time = dateTime.length() < 23 ? "" : dateTime.substring(17, dateTime.length() - 6);
                    // Dropping the last 15 chars for the date removes a space, the eight-char
                    // hh:mm:ss, another space and a five-char zone such as +0000 (1 + 8 + 1 + 5).
                    // The time cut at index 17 assumes a two-digit day after the day-name prefix.
                    LatestNews news = new LatestNews();
                    news.setTitle(title);
                    news.setDescription(description);
                    news.setPubDate(date);
                    news.setImageLink(imageLink);
                    news.setGuid(guid);
                    news.setTime(time);
                    latestNews.add(news);
                }
                // One notify after the loop redraws the list once rather than once per item.
                latestNewsAdapter.notifyDataSetChanged();
                loader.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays null when the error matches none of the checked types, and setText(null)
                // then leaves the view blank.
                String error_message = null;
                // Hidden on failure as on success, so the loader stops either way.
                loader.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);
                // Checks run top to bottom, and the first matching type picks the message.
                if (error instanceof NetworkError) {
                    error_message="Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    error_message="The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    error_message="Auth Fail Error!";
                } else if (error instanceof ParseError) {
                    error_message="Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    error_message="API Connection Error or Forbidden !!";
                } else if (error instanceof TimeoutError) {
                    error_message="Connection TimeOut! Please check your internet connection.";
                }
                errorTV.setText(error_message);
            }
        });
        // Only queues the request. The listeners above run later, on the main thread under
        // Volley's default delivery, so they can update views directly.
        requestQueue.add(stringRequest);
    }

}
