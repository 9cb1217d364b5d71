/*
 * Fills one task-details list row with a task's title, creation date, HTML body in a WebView and
 * tiles for attached files. setItemViewHolder is the entry point. It sets the texts, shows the
 * WebView only when there is HTML, sizes and loads it, attaches a client, and rebuilds the file
 * tiles. WebView heights are kept in a map taken from the TaskDetailsModel and keyed by task id.
 * setupWebview reads a stored height to size the container before loading, and a JavaScript poller
 * injected when the page finishes reports changes through WebViewInterface, which resizes the
 * container on the main thread and records the new value. Link taps, file taps and delete taps go
 * to the adapter listener or to an external activity.
 */
package com.team.teamDoMobileApp.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.team.teamDoMobileApp.R;
import com.team.teamDoMobileApp.controller.UserStateController;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.webview.VideoEnabledWebChromeClient;
import com.team.teamDoMobileApp.custom.recyclerFastScroller.webview.VideoEnabledWebView;
import com.team.teamDoMobileApp.listeners.TaskDetailsFragmentAdapterListener;
import com.team.teamDoMobileApp.model.FileModel;
import com.team.teamDoMobileApp.model.TaskDetails;
import com.team.teamDoMobileApp.model.TaskDetailsModel;
import com.team.teamDoMobileApp.model.UserModel;
import com.team.teamDoMobileApp.utils.CommonUtils;
import com.team.teamDoMobileApp.utils.L;
import com.team.teamDoMobileApp.utils.TaskDetailsUtils;
import com.team.teamDoMobileApp.utils.TaskUtils;
import com.team.teamDoMobileApp.utils.TimeUtils;
import com.wefika.flowlayout.FlowLayout;
import com.xwray.groupie.ViewHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;

public class TaskDetailsViewHolder extends ViewHolder {

  @BindView(R.id.imageViewTaskDetailsUserItem)
  ImageView mImageViewTaskDetailsUserItem;
  @BindView(R.id.textViewTaskDetailsTitleItem)
  TextView mTextViewTaskDetailsTitleItem;
  @BindView(R.id.textViewTaskDetailsLastUpdateDateItem)
  TextView mTextViewTaskDetailsLastUpdateDateItem;
  @BindView(R.id.webViewTaskDetailsItem)
  VideoEnabledWebView mWebViewTaskDetailsItem;
  @BindView(R.id.flowLayoutTaskDetailsItem)
  FlowLayout mFlowLayoutTaskDetailsItem;
  @BindView(R.id.nonVideoLayout)
  View nonVideoLayout;
  @BindView(R.id.webViewTaskDetailsItemContainer)
  FrameLayout webviewContainer;
  private LayoutInflater layoutInflater;
  private Context context;
  private TaskDetails taskDetails;
  private TaskDetailsModel taskDetailsModel;
  private UserModel currentUser;
  private VideoEnabledWebChromeClient webChromeClient;
  private TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener;
  private boolean loadedWasStarted = false;
  /**
   * Heights in dp, keyed by task id, taken from the model on each bind. Every read converts them
   * with dpToPx before they are applied to the container.
   */
  private HashMap<Integer, Integer> webViewsHeight;

  public TaskDetailsViewHolder(View view, UserModel currentUser,
                               TaskDetailsFragmentAdapterListener taskDetailsFragmentAdapterListener,
                               VideoEnabledWebChromeClient webChromeClient) {
    super(view);
    context = view.getContext();
    layoutInflater = LayoutInflater.from(context);
    this.currentUser = currentUser;
    this.taskDetailsFragmentAdapterListener = taskDetailsFragmentAdapterListener;
    this.webChromeClient = webChromeClient;
    ButterKnife.bind(this, view);
  }

  /**
   * Must run before any WebView callback fires, because the client, the script and
   * WebViewInterface all read taskDetails and webViewsHeight, which are set here. If the model
   * holds no task details, the row's views keep whatever they showed before.
   */
  public void setItemViewHolder(TaskDetailsModel taskDetailsModel) {
    this.taskDetailsModel = taskDetailsModel;
    taskDetails = taskDetailsModel.getTaskDetails();
    webViewsHeight = taskDetailsModel.getWebViewsHeight();
    if (taskDetails != null) {
      mTextViewTaskDetailsTitleItem.setText(TaskDetailsUtils.setTextTitle(context, taskDetails));
      // Gravity is chosen from the final title text, so it must follow the setText call above.
      TaskUtils.setGravityView(mTextViewTaskDetailsTitleItem.getText().toString(), mTextViewTaskDetailsTitleItem);
      // Stays null when there is no create date or it fails to parse, which leaves the date text
      // empty.
      String createDate = null;
      try {
        if (taskDetails.getCreateDate() != null)
          createDate = TimeUtils.getDateFormat(context, taskDetails.getCreateDate());
      } catch (ParseException e) {
        e.printStackTrace();
      }
      mTextViewTaskDetailsLastUpdateDateItem.setText(createDate);
      // Both HTML strings must be non-null here, since equals is called on each. The WebView is
      // shown when either string is non-empty.
      if (!taskDetails.getCommentHtml().equals("") || !taskDetails.getDataHtml().equals("")) {
        mWebViewTaskDetailsItem.setVisibility(View.VISIBLE);
        VideoEnabledWebView webView = mWebViewTaskDetailsItem;
        setupWebview(webView);
        setupWebViewClient(webView);
      } else {
        mWebViewTaskDetailsItem.setVisibility(View.GONE);
      }
      // Tiles are rebuilt only when a file list exists; otherwise the flow layout is left as it
      // was.
      if (taskDetails.getFiles() != null)
        addedImageViewInFlowLayout(mFlowLayoutTaskDetailsItem, taskDetails);
    }
  }

  /**
   * Sizes the container before loading, so that a row whose height was already measured opens at
   * that height instead of wrapping and then jumping.
   */
  private void setupWebview(WebView webView) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebChromeClient(webChromeClient);
    String webviewHtml = taskDetails.getCommentHtml();
    // Example: if the map holds 240 for this task's id, the container height becomes dpToPx(240).
    // Without an entry, the container falls back to wrapping its content.
    if (webViewsHeight.size() != 0 && webViewsHeight.get(taskDetails.getId()) != null) {
      // Reuse the height already measured for this task
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
      // When the container has no params yet, new ones are created that fill the parent's width.
      if (layoutParams == null) {
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(webViewsHeight.get(taskDetails.getId())));
      } else {
        layoutParams.height = CommonUtils.dpToPx(webViewsHeight.get(taskDetails.getId()));
      }
      webviewContainer.setLayoutParams(layoutParams);
    } else {
      // Resetting to WRAP_CONTENT keeps a reused row from carrying another task's measured height.
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
      webviewContainer.setLayoutParams(layoutParams);
    }
    // The page is the prefix that createUrlString builds from the comment HTML, followed by the
    // data HTML. It is loaded with empty base and history URLs.
    String datahtml = TaskDetailsUtils.createUrlString(context, webviewHtml) + taskDetails.getDataHtml();
    webView.loadDataWithBaseURL("", datahtml, "text/html", "utf-8", "");
  }

  private void setupWebViewClient(final WebView webView) {
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String fileName = "";
        // Links ending in a listed image extension, in any letter case, are passed to the listener
        // as files. fileName stays empty if the URL cannot be parsed.
        if (TaskDetailsUtils.checkPattern(url, "([^\\s]+(\\.(?i)(bmp|jpg|gif|png|jpeg|tiff))$)")) {
          try {
            fileName = new URL(url).getFile();
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }

          taskDetailsFragmentAdapterListener.onAdapterFileClick(url, fileName);
        } else {
          // Every other link is handed to an external app; a toast is shown when no app can handle
          // it.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          try {
            context.startActivity(intent);
          } catch (ActivityNotFoundException anfe) {
            Toast.makeText(context, context.getText(R.string.no_handler_action).toString(), Toast.LENGTH_LONG).show();
          }
        }
        // Returning true for every URL stops the WebView from navigating inside the row itself.
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        // The injected script checks the document height every 1500 ms and calls Android.setHeight
        // only when the height has changed. The task id is written into the script, so each report
        // updates this task's entry in the map.
        super.onPageFinished(view, url);
        // Polls the page height and reports changes to WebViewInterface.setHeight
        webView.loadUrl(
                "javascript: " +
                        "var lastDetectedHeight = 0;" +
                        "function getHeight(){" +
                        "    var body = document.body, html = document.documentElement;" +
                        "   var height = Math.max(" +
                        "   html.clientHeight, html.scrollHeight, html.offsetHeight);" +
                        "    return height;" +
                        "}" +
                        "function checkHeight(){" +
                        "    var tempHeight = getHeight();" +
                        "   if ( tempHeight != lastDetectedHeight) {" +
                        "        console.log(lastDetectedHeight + \" \" + tempHeight);" +
                        "        lastDetectedHeight = tempHeight;" +
                        "        Android.setHeight(" + taskDetails.getId() + ",lastDetectedHeight);" +
                        "   }" +
                        "}" +
                        "function timer(){" +
                        "    var inter = window.setInterval(function() {" +
                        "        checkHeight();" +
                        "    }, 1500);" +
                        "} timer();");
      }
    });
    // The name "Android" must match the object that the injected script calls.
    webView.addJavascriptInterface(new WebViewInterface(webView), "Android");
  }

  /**
   * Clears the layout and adds one tile per file that has a URL; files without a URL get no tile.
   * All tiles share one params object, with 4 dp left and top margins.
   */
  private void addedImageViewInFlowLayout(final FlowLayout flowLayout, final TaskDetails taskDetails) {
    final FlowLayout.LayoutParams params;
    flowLayout.removeAllViews();
    params = new FlowLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    params.setMargins(CommonUtils.dpToPx(4), CommonUtils.dpToPx(4), 0, 0);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    for (int i = 0; i < taskDetails.getFiles().size(); i++) {
      View view = inflater.inflate(R.layout.fragment_task_details_file_item, flowLayout, false);
      view.setLayoutParams(params);
      ImageView imageViewImageFile = view.findViewById(R.id.imageViewImageFile);
      ImageButton imageButtonDeleteFile = view.findViewById(R.id.imageButtonDeleteFile);
      TextView textViewSubcrubTextFile = view.findViewById(R.id.textViewSubcrubTextFile);
      // The delete button is shown only when the action user's id equals the current user's id. If
      // either user is null, the visibility is left as inflated.
      if ((taskDetails.getActionUser() != null) && (currentUser != null))
        if (taskDetails.getActionUser().getId() == currentUser.getId())
          imageButtonDeleteFile.setVisibility(View.VISIBLE);
        else imageButtonDeleteFile.setVisibility(View.INVISIBLE);

      if (taskDetails.getFiles().get(i).getUrl() != null) {
        FileModel file = taskDetails.getFiles().get(i);
        String url = file.getUrl();
        String name = file.getName();
        textViewSubcrubTextFile.setText(name);
        TaskDetailsUtils.setImageDrawableByTypeFile(context, file.getName(), url, imageViewImageFile);
        // url, name and file are per-iteration locals, so each tile's listeners act on their own
        // file.
        imageViewImageFile.setOnClickListener(v -> taskDetailsFragmentAdapterListener.onAdapterFileClick(url, name));
        imageButtonDeleteFile.setOnClickListener(v -> {
          // A delete tap is forwarded only while the controller reports that actions are available
          // to the active user.
          if (UserStateController.getInstance().isActionsAvailableForActiveUser()) {
            taskDetailsFragmentAdapterListener.onDeleteFile(file, taskDetails.getId());
          }
        });
        flowLayout.addView(view);
      }
    }
  }

  /**
   * Receives height reports from the page script and keeps the container and webViewsHeight in
   * step with them.
   */
  private class WebViewInterface {
    WebView webView;

    public WebViewInterface(WebView webView) {
      this.webView = webView;
    }

    @JavascriptInterface
    public void setHeight(final int taskId, final int height) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {

          L.e(String.valueOf(height) + " " + "webViewsHeight" + " pos=" + String.valueOf(taskId));
          // Example: a first report of 320 for task 7 sets the container to the full screen width
          // in pixels by dpToPx(320) and stores 7→320. A later report of 320 for task 7 changes
          // nothing, while 360 resizes the container again.
          if (!webViewsHeight.containsKey(taskId) || (webViewsHeight.get(taskId) != height)) {
            webviewContainer.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            context.getResources().getDisplayMetrics().widthPixels,
                            CommonUtils.dpToPx(height)));
            webViewsHeight.put(taskId, height);
          }
        }
      });
    }
  }
}
