/*
 * Fetches a JSON list of apps with Volley, downloads one image per entry and fills a RecyclerView
 * only after every image has arrived. onCreateView resets the per-view state, makes a request
 * queue and sends the list request. Its listener adds titles and links in array order and queues
 * one ImageRequest per entry. Each image callback stores its bitmap at its entry's index and
 * counts itself, and the callback that brings the count up to the number of entries builds the
 * adapter. onDestroyView stops that queue, and onStart sends an analytics app view.
 */
package com.torbenex.cakerecipes.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.torbenex.cakerecipes.R;
import com.torbenex.cakerecipes.adapter.MoreGamesAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a list of apps published by the developer
 */

public class MoreGamesFragment extends Fragment {
	public static final String TAG = "MoreGamesFragment";

	public static final String JSON_RESPONSE_URL = "https://recipe-apps.example/_android/moregames.json";
	/**
	 * Key of the JSON array of entries. The three keys below are read from each entry with
	 * getString, so an entry without one of them throws JSONException and ends the loop at that
	 * entry.
	 */
	public static final String JSON_RESPONSE_APPLICATIONS = "applications";
	public static final String JSON_RESPONSE_NAME = "name";
	public static final String JSON_RESPONSE_LINK = "link";
	public static final String JSON_RESPONSE_IMAGE_URL = "image_url";

	private RecyclerView mRecyclerView;
	private MoreGamesAdapter mAdapter;

	/**
	 * Titles and links are appended in array order, and images are written at that same position,
	 * so all three line up for the adapter.
	 */
	private ArrayList<String> mUrls;
	private ArrayList<String> mTitles;
	private Bitmap[] mImages;

	/**
	 * Set from the array length. The adapter is built when numberOfResponses reaches it.
	 */
	private int numberOfApps = 0;
	private int numberOfResponses = 0;

	private RequestQueue mRequestQueue;

	public static MoreGamesFragment newInstance() {
		Bundle args = new Bundle();
		MoreGamesFragment fragment = new MoreGamesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
		easyTracker.set("&cd", "Free Games"); //screen name for the app view
		easyTracker.send(MapBuilder.createAppView().build()); //send the app view hit

	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_more_recipes, container, false);

		mRecyclerView = v.findViewById(R.id.more_recipes_list);
		mUrls = new ArrayList<String>();
		mTitles = new ArrayList<String>();
		// Resetting the count makes a rebuilt view wait for its own images and not count callbacks
		// from an earlier view.
		numberOfResponses = 0;

		// A new queue is made on every view creation, so rebuilding the view starts all requests
		// again; the old one is stopped when its view is destroyed.
		RequestQueue requestQueue = Volley.newRequestQueue(getContext());
		mRequestQueue = requestQueue;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSON_RESPONSE_URL,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONArray jsonArray = response.getJSONArray(JSON_RESPONSE_APPLICATIONS);
							numberOfApps = jsonArray.length();
							// Sized before any image request is queued, so every callback has a
							// slot to write into.
							mImages = new Bitmap[numberOfApps];
							for (int x = 0; x < numberOfApps; x++) {
								// A final copy of the loop index for the callback. With three
								// entries, if entry 2's image arrives first, it still lands in
								// mImages[2].
								final int idx = x;
								JSONObject jsonObject = jsonArray.getJSONObject(x);
								mTitles.add(jsonObject.getString(JSON_RESPONSE_NAME));
								mUrls.add(jsonObject.getString(JSON_RESPONSE_LINK));
								// Max width and height of 0 mean Volley decodes the image at full
								// size.
								ImageRequest imageRequest = new ImageRequest(jsonObject.getString(JSON_RESPONSE_IMAGE_URL),
										new Response.Listener<Bitmap>() {
											@Override
											public void onResponse(Bitmap response) {
												mImages[idx] = response;

												// Only this success listener raises the count. The
												// error listener below only logs.
												numberOfResponses++;
												Log.d(TAG, "Responses :" + numberOfResponses);

												if (numberOfResponses == numberOfApps) {

													mAdapter = new MoreGamesAdapter(mTitles, mUrls, mImages);
													// The layout manager is set here as well, so the
													// RecyclerView has none until the last image
													// arrives.
													mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
													mRecyclerView.setAdapter(mAdapter);

												}
											}
										},
										0, 0, null, null, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
										Log.d(TAG, "Error: " + error.toString());
									}
								});

								requestQueue.add(imageRequest);
							}
						} catch (JSONException e) {
							// Entries added before the failing one stay in the lists, but no
							// adapter is built from this path.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "Error: " + error.toString());
			}
		});

		// The request runs asynchronously, so the view is returned empty and filled later by the
		// callbacks.
		requestQueue.add(jsonObjectRequest);


		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue made in onCreateView, so its dispatchers no longer process requests
		// still pending for this view.
		mRequestQueue.stop();
	}


}
