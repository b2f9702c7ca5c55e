/*
 * Downloads a feed as text with Volley from Apis.Business, parses it with Jsoup and lists one
 * LatestNews entry per item element in a vertical list. Each entry gets the item's title and guid,
 * a date and a time cut from pubDate by fixed offsets, an empty description and the same fixed
 * image link. onCreateView sets up the views, queue and list before starting the single load, and
 * onDestroyView stops the queue. A failed request hides the loader and shows an error text chosen
 * by the Volley error type.
 */
package com.gartarel.bahrainbreakingnews.fragement;

import android.os.Bundle;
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifImageView;

public class BusinessNewsFragment extends Fragment {

    private RecyclerView latestNewsRecyclerView;
    private LatestNewsAdapter latestNewsAdapter;
    private ArrayList<LatestNews> latestNews;
    private GifImageView loader;
    private TextView errorTV;
    /**
     * One queue per created view; stopped in onDestroyView.
     */
    private RequestQueue requestQueue;

    public BusinessNewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_business_news, container, false);
        requestQueue= Volley.newRequestQueue(getContext());
        loader=view.findViewById(R.id.loader);
        errorTV=view.findViewById(R.id.errorTV);
        latestNewsRecyclerView=view.findViewById(R.id.allNewsRecyclerView);
        latestNews=new ArrayList<>();
        // Called after the loader, queue and list are set, since the load uses all three.
        businessNewsView(Apis.Business);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue and its threads; the next view starts its own.
        requestQueue.stop();
    }

    private void businessNewsView(String url)
    {
        // latestNews is not cleared here; it is new from onCreateView, so a second call on the
        // same list would append to it.
        loader.setVisibility(View.VISIBLE);
        StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                org.jsoup.nodes.Document document=Jsoup.parse(response);
                // Items are matched by tag name anywhere in the parsed document; finding none
                // gives an empty list, not the error text.
                Elements items=document.getElementsByTag("item");

                for(int i=0;i<items.size();i++)
                {
                    String title="",pubDate="",guid="";
                    String date="";
                    String time="";
                    Element item=items.get(i);
                    title=item.select("title").text();
                    // For a 29-character pubDate shaped like "Ddd, DD Mon YYYY HH:MM:SS GMT", the
                    // cuts below give date "Ddd, DD Mon YYYY" (length minus 13 = 16 characters)
                    // and time "HH:MM:SS" (indexes 17 to 24). The 21 cut-off is the shortest
                    // length at which substring(17, length - 4) is valid.
                    pubDate=item.select("pubDate").text();
                    guid=item.select("guid").text();


                    // Drops the last 13 characters of pubDate; a pubDate shorter than 21 characters
                    // is shown whole as the date, with no time.
                    date=pubDate.length()<21?pubDate:pubDate.substring(0,pubDate.length()-13);
                    // Keeps characters from 17 to 4 before the end.
                    time=pubDate.length()<21?"":pubDate.substring(17,pubDate.length()-4);

                    LatestNews news = new LatestNews();
                    news.setTitle(title);
                    // This feed reads no description or image, so each entry gets an empty
                    // description and one fixed image link.
                    news.setDescription("");
                    news.setPubDate(date);
                    news.setImageLink("https://placeholder.example/");
                    news.setGuid(guid);
                    news.setTime(time);

                    latestNews.add(news);
                }
                // A new adapter and layout manager are set on every successful response.
                latestNewsAdapter =new LatestNewsAdapter(latestNews,getContext());
                latestNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                latestNewsRecyclerView.setAdapter(latestNewsAdapter);
                latestNewsAdapter.notifyDataSetChanged();
                loader.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                loader.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);
                String errorMsg="";
                // First match wins; NoConnectionError extends NetworkError in Volley, so it is
                // handled here. Errors of no listed type leave errorMsg empty.
                if(error instanceof NetworkError)
                {
                    errorMsg="Cannot connect to Internet...Please check your connection!";
                }
                else if(error instanceof ServerError)
                {
                    errorMsg="The server could not be found. Please try again after some time!!";
                }
                else if (error instanceof AuthFailureError)
                {
                    errorMsg="Auth Fail Error!";
                }
                else if (error instanceof ParseError)
                {
                    errorMsg="Parsing error! Please try again after some time!!";
                }
                else if (error instanceof NoConnectionError)
                {
                    errorMsg="API Connection Error or Forbidden !!";
                }
                else if (error instanceof TimeoutError)
                {
                    errorMsg="Connection TimeOut! Please check your internet connection.";
                }
                errorTV.setText(errorMsg);
            }
        });
        requestQueue.add(stringRequest);
    }
}
