/*
 * Hosts a full-screen WebView player that loads a chapter page and exchanges events with the
 * page's JavaScript, driving the native controls, danmaku, payment checks, audio and analytics
 * from those events. onCreate builds everything in a fixed order: the base URL before the remote
 * URL, the payment holder before the WebView's first chapter check, and the WebView before it is
 * added to its container. The article detail fetch then creates the control and danmaku holders.
 * Page events reach result() and run on the UI thread in handleResult. Any chapter switch first
 * goes through getChapterInfo, which records playType for showWithoutPay to pick the target.
 */
package ink.qingli.qinglireader.pages.play;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.base.BasePlayUrl;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Progress;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.api.bean.play.SoundData;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BasePlayActivity;
import ink.qingli.qinglireader.pages.base.dialog.NotifyGuideDialog;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.listener.NotifyGuideListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuSwitchListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.action.RecommendGuessCache;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.task.RecentReadedWriteTask;
import ink.qingli.qinglireader.pages.detail.task.RecentWriteTask;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.play.action.PlayAction;
import ink.qingli.qinglireader.pages.play.bridge.AvgliteBridge;
import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;
import ink.qingli.qinglireader.pages.play.factory.MediaX5ControlHolderFactory;
import ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper;
import ink.qingli.qinglireader.pages.play.helper.UserAgentHelper;
import ink.qingli.qinglireader.pages.play.holder.DanmakuLoadHolder;
import ink.qingli.qinglireader.pages.play.holder.MediaX5ControlHolder;
import ink.qingli.qinglireader.pages.play.holder.PaymentHolder;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.pages.play.listener.SimpleSeekBarListener;
import ink.qingli.qinglireader.pages.play.task.BgmParseTask;
import ink.qingli.qinglireader.pages.play.task.DataParseTask;
import ink.qingli.qinglireader.utils.format.UrlFormat;
import ink.qingli.qinglireader.utils.http.StreamIntercepter;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.api.constances.PayConstances;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class PlayX5Activity extends BasePlayActivity implements BridgeListener, DanmakuSwitchListener, PaymentListener {

	/**
	 * Entry source passed as the "from" extra; it is forwarded to the control holder, stats and
	 * the subscribe call.
	 */
	protected String play_from;

	/**
	 * Full page URL built in initOther from mhost plus query parameters; setUrl loads it for the
	 * first chapter.
	 */
	protected String mRemote;
	/**
	 * Base play URL set by initUri, which onCreate runs before initOther so the URL can be
	 * formatted from it.
	 */
	protected String mhost;
	protected WebView mWebView;

	protected String article_id;
	/**
	 * Stream position within a chapter, taken from the intent and then updated by each
	 * "getstreamid" page event.
	 */
	protected String stream_id;
	protected String chapter_id;

	/**
	 * action
	 */
	protected DetailAction mDetailAction;
	protected PlayAction mPlayAction;

	@Nullable
	protected ArticleDetail articleDetail;

	/**
	 * Built from the article type in initContral after the detail request succeeds, so every use
	 * before that is null-guarded.
	 */
	private MediaX5ControlHolder playControlHolder;

	/**
	 * Created once from inside the control holder's view, so it only exists after initContral has
	 * run.
	 */
	private DanmakuLoadHolder danmakuLoadHolder;

	/*progress bar*/
	protected AVLoadingIndicatorView mProgressBar;

	protected TextView mProgressNum;

	private LoginReceiver loginReceiver;

	private PaymentAction mPaymentAction;
	/**
	 * Read from the "play_http_mode" config entry; 0 leaves getstreamplaydiff requests to the
	 * WebView, and any other value routes them through StreamIntercepter.
	 */
	private int mHttpMode;

	/**
	 * Counts goNextChapter calls made while the WebView exists; values above 1 mean at least one
	 * chapter was finished and are reported as "chapter_end" and "one_chapter_end".
	 */
	protected int onChapterEnd;
	/**
	 * Request code whose OK result carries a "follow_state" extra that updates the subscribe state
	 * in the control holder.
	 */
	public static final int PLAY_ACTIVITY = 3433;

	private FrameLayout mContainer;

	/**
	 * Chapter URL saved by checkChapterInfo until the payment check lets goAppointChapter load it;
	 * it is reset to an empty string after loading.
	 */
	private String appointUrl;
	private PaymentHolder mPaymentHolder;

	private View mPlayGuide;

	/**
	 * Selects the chapter target for showWithoutPay: 0 loads mRemote as the first chapter, 1 calls
	 * the page's nextChapter(), 2 loads appointUrl.
	 */
	private int playType;

	/**
	 * Bundle keys that reloadRecoderManager reads the media projection result code and data from.
	 */
	public static final String STATE_RESULT_CODE = "result_code";
	public static final String STATE_RESULT_DATA = "result_data";
	public final static int REQUEST_MEDIA_PROJECTION = 3432;

	private QingliGeneralDialogManager subcribeDialogManager;
	private DialogConfirmListener subcribeConfirmListener;
	private NotifyGuideDialog notifyGuideDialog;
	/**
	 * Request code for the story end page; an OK result from it finishes this activity.
	 */
	public static final int STORY_END = 3439;



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The init steps depend on their order: initUri sets mhost before initOther formats
		// mRemote, initPay creates the payment holder before initOther and initWeb use it, and
		// initWeb creates mWebView before initUI adds it to the container.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		initArgs();
		reloadRecoderManager(savedInstanceState);
		initUri();
		initPay();
		initOther();
		initActionBar();
		initWeb();
		initUI();
		render();
	}

	/**
	 * Sends "chapter_start" with whichever of article id, chapter id and play source are
	 * non-empty; empty values are left out instead of being sent blank.
	 */
	private void chapterStartStats() {
		Properties kv = new Properties();

		if (!TextUtils.isEmpty(article_id)) {
			kv.setProperty("article_id", article_id);
		}

		if (!TextUtils.isEmpty(chapter_id)) {
			kv.setProperty("chapter_id", chapter_id);
		}

		if (!TextUtils.isEmpty(play_from)) {
			kv.setProperty("play_from", play_from);
		}

		SendStatsWrapper.trackCustomKVEvent(this, "chapter_start", CommonProperties.getCommonProperties(this, kv));
	}

	/**
	 * Runs on the page's "chapter_id" event: stores the new chapter, reports its start, reloads
	 * the danmaku pool for it, and tells the control and payment holders so that all of them refer
	 * to the same chapter.
	 */
	public void refreshChapterId(String chapter_id) {
		this.chapter_id = chapter_id;
		chapterStartStats();
		if (null != danmakuLoadHolder) {
			danmakuLoadHolder.setChapter_id(chapter_id);
			danmakuLoadHolder.getDanmakuPool();
		}
		if (null != playControlHolder) {
			playControlHolder.setChapter_id(chapter_id);
		}

		if(mPaymentHolder!=null){
			mPaymentHolder.setChapterID(chapter_id);
		}
	}

	/**
	 * Called from the detail success callback with the article type, which lets the factory pick
	 * the holder variant. The danmaku holder is created right after the holder view is added
	 * because it looks up its container inside that view. The bottom bar stays hidden until the
	 * page reports loading complete.
	 */
	private void initContral(int atype) {
		playControlHolder = MediaX5ControlHolderFactory.getHolder(this,
				mContainer,
				atype,play_from);
		FrameLayout contral_container = (FrameLayout) findViewById(R.id.contral_container);
		contral_container.addView(playControlHolder.getItemView());
		initDanmakuHolder();
		playControlHolder.hideBottom();
		playControlHolder.initContral(mWebView, articleDetail, chapter_id);
		playControlHolder.setPaymentListener(this);
		playControlHolder.setDanmakuStateChangeListener(this::applyDanmakuTrans);
		// Dragging the seek bar pauses playback and uses the holder's holding flag to remember
		// whether it was playing, so playback resumes only if it was running before the drag.
		playControlHolder.renderProgressBar(new SimpleSeekBarListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
				super.onProgressChanged(seekBar, progress, fromUser);
				if(null!=playControlHolder){
					playControlHolder.changeProgressInfo();
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				super.onStartTrackingTouch(seekBar);
				if (null!=playControlHolder){
					playControlHolder.showProgressInfo();
					if (playControlHolder.isPlaying()) {
						playControlHolder.setHolding(true);
					}
					playControlHolder.pause();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Returns before calling super when the WebView or holder is already gone, such as
				// after onDestroy.
				if(null==mWebView || null==playControlHolder){
					return;
				}
				super.onStopTrackingTouch(seekBar);
				// Maps the seek bar position to a stream id; with no stream for that position the
				// method returns early, leaving the holding flag and the progress info as they
				// are.
				String stream = playControlHolder.getStreamId(seekBar
						.getProgress());
				if (TextUtils.isEmpty(stream)) {
					return;
				}
				// Old danmaku are cleared before the jump so comments from the previous position
				// do not stay on screen.
				if(null!=danmakuLoadHolder){
					danmakuLoadHolder.clearDanmaku();
				}

				if (playControlHolder.isHolding()) {
					playControlHolder.play();
				}
				playControlHolder.setHolding(false);
				playControlHolder.hideProgressInfo();
				// The page does the actual seek; the stream id is passed to window.jumpTo as a
				// single-quoted string literal.
				mWebView.evaluateJavascript("javascript:window.jumpTo('"
					+ stream + "')", null);
			}

		});
		// The settings toggle turns danmaku on and off through toggleDanmaku.
		playControlHolder.renderSetting(this::toggleDanmaku);

	}

	private void initDanmakuHolder() {
		if(null==playControlHolder){
			return;
		}
		// Built only on the first call, so later calls to initContral keep the same danmaku holder
		// and its state. It needs articleDetail, which initContral's caller has already checked
		// for null.
		if (null == danmakuLoadHolder) {
			danmakuLoadHolder = new DanmakuLoadHolder(playControlHolder.getItemView().findViewById(R.id.danmaku_container), this, articleDetail.getUid());
			danmakuLoadHolder.setDanmakuButton(playControlHolder.getDanmuBtn());
			danmakuLoadHolder.setArticle_id(article_id);
		}
	}

	@Override
	public void initActionBar() {
		fullScreenWithStatusBlack();
	}

	@Override
	public void initArgs() {
		// Clears the recommendation cache on every start, including the restart that onNewIntent
		// causes through recreate().
		RecommendGuessCache.clear();
		Intent intent = getIntent();
		article_id = intent.getStringExtra("article_id");
		play_from = intent.getStringExtra("from");
	}

	private void initPay(){
		// Runs before initUI, so mContainer is still null here and the page layout is inflated
		// without a parent; the holder is registered with the article id and the fixed type
		// "bangumi".
		mPaymentHolder = new PaymentHolder(LayoutInflater.from(this).inflate(R.layout.components_play_payment_page,mContainer,false),this,article_id,"bangumi");
		FrameLayout payment_container = findViewById(R.id.payment_container);
		payment_container.addView(mPaymentHolder.getItemView());
	}

	@Override
	public void initOther() {

		mHttpMode = LocalStorge.getInstance("config").getInt(this,"play_http_mode");

		// A successful login broadcast restarts this activity with the same intent, so the page
		// URL is rebuilt with the new session token.
		loginReceiver = new LoginReceiver(this::reStartActivity);

		IntentFilter intentFilter = new IntentFilter("login_succ");

		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				intentFilter);

		mDetailAction = new DetailAction(this);
		mPaymentAction = new PaymentAction(this);
		mPlayAction = new PlayAction(this);

		Intent intent = getIntent();
		// A non-empty preview_token builds a preview URL that carries no article or chapter id.
		// Otherwise a read URL is built from article id, the optional chapter and stream ids, and
		// the session token. For example, article "a1" with chapter "c2" and no stream produces
		// parameters article_id, chapter_id, token and type=read.
		if (null != intent) {
			String preview_token = intent.getStringExtra("preview_token");
			String token = SessionStore.getInstance().getSession(this)
					.getToken();

			if (!TextUtils.isEmpty(preview_token)) {
				HashMap<String, String> params = new HashMap<>();
				params.put("preview_token", preview_token);
				params.put("type", "preview");
				params.put("token", token);
				mRemote = UrlFormat.formatUrl(mhost, params);
			} else {
				chapter_id = intent.getStringExtra("chapter_id");
				stream_id = intent.getStringExtra("stream_id");

				HashMap<String, String> params = new HashMap<>();
				params.put("article_id", article_id);

				if (!TextUtils.isEmpty(chapter_id)) {
					params.put("chapter_id", chapter_id);
					if(mPaymentHolder!=null){
						mPaymentHolder.setChapterID(chapter_id);
					}
				}

				if (!TextUtils.isEmpty(stream_id)) {
					params.put("stream_id", stream_id);
				}
				params.put("token",token);
				params.put("type", "read");
				mRemote = UrlFormat.formatUrl(mhost,params);
			}
		}
	}

	@Override
	public void initUI() {
		mContainer = (FrameLayout) findViewById(R.id.web_container);
		// Index 0 places the WebView beneath any other children already in the container, such as
		// overlays defined in the layout.
		mContainer.addView(mWebView, 0);
		mPlayGuide = findViewById(R.id.play_guide);
		mProgressNum = findViewById(R.id.webview_progress_num);
	}

	public void initUri() {
		mhost = BasePlayUrl.getInstance().getBasePlayUrl(this);
	}

	public void initWeb(){
		mProgressBar = (AVLoadingIndicatorView) findViewById(R.id.webview_progress);
		LinearLayout.LayoutParams vLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// If creating the WebView with the activity context throws, it falls back to the
		// application context so the player can still start.
		try {
			mWebView = new WebView(this);
		}catch (Exception e){
			mWebView = new WebView(getApplicationContext());
		}

		WebSettings webviewSettings = mWebView.getSettings();
		webviewSettings.setJavaScriptEnabled(true);

		webviewSettings.setUseWideViewPort(true);

		webviewSettings.setUserAgentString(UserAgentHelper.getUserAgent(this,webviewSettings.getUserAgentString()));

		// Exposes the bridge to page scripts as window.android_avglite; page calls come back
		// through result() on this activity.
		mWebView.addJavascriptInterface(new AvgliteBridge(this, this),
				"android_avglite");

		mWebView.setBackgroundColor(getResources().getColor(R.color.background_extra));

		mWebView.setLayoutParams(vLP);

		// Remote WebView debugging is turned on only when the manifest channel meta value equals
		// "debug".
		if(TextUtils.equals(MetaInfoUtil.getMetaValue(this,"UMENG_CHANNEL"),"debug")){
			WebView.setWebContentsDebuggingEnabled(true);
		}

		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mProgressNum != null){
					// Shows the page load progress as a formatted percentage, such as 42 for a
					// page that is partly loaded.
					mProgressNum.setText(String.format(getString(R.string.percent_unit), String.valueOf(newProgress)));
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(null!=mProgressBar && null!=mProgressNum){
					mProgressBar.hide();
					mProgressNum.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(null!=mProgressBar && null!=mProgressNum){
					mProgressBar.smoothToShow();
					mProgressNum.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Any reported load error shows the network error view; nothing here hides it
				// again.
				findViewById(R.id.network_error).setVisibility(View.VISIBLE);
			}

			@Nullable
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// Requests are split by URL: "index.html" always goes to the WebView,
				// "getstreamplaydiff" goes to StreamIntercepter when mHttpMode is not 0, and every
				// other request is offered to the cache interceptor. Each branch falls back to
				// default loading when the interceptor returns null. A URL that contains both
				// markers takes the index.html branch because that check comes first.
				if(null!=request.getUrl() && request.getUrl().toString().contains("index.html")){
					return super.shouldInterceptRequest(view, request);
				}else if(null!=request.getUrl() && request.getUrl().toString().contains("getstreamplaydiff")){
					if(mHttpMode==0){
						return super.shouldInterceptRequest(view, request);
					}else{
						WebResourceResponse rp = StreamIntercepter.intercepter(request, mPlayAction);
						if(null==rp){
							return super.shouldInterceptRequest(view, request);
						}else{
							return rp;
						}

					}
				}else{
					WebResourceResponse response = WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
					if(null==response){
						return super.shouldInterceptRequest(view, request);
					}else{
						return response;
					}
				}
			}
		});
		// Sets playType to 0 and starts the payment check. The control holder does not exist yet,
		// so only the payment holder is involved; a later showWithoutPay call would then load
		// mRemote.
		getChapterInfo(0);
	}

	/**
	 * Handles the page's "loadingcomplete" event: reports it, shows the bottom bar with the
	 * chapter name, and clears the holder's get status flag that getChapterInfo set. The first-use
	 * guide appears only for atype 1.
	 */
	public void loadingComplete() {
		Properties kv = new Properties();
		kv.setProperty("article_id", article_id);
		SendStatsWrapper.trackCustomKVEvent(this, "loading_complete", CommonProperties.getCommonProperties(this, kv));
		if (null != playControlHolder) {
			playControlHolder.showBottom();
			playControlHolder.renderChapterName();
			playControlHolder.clearCateLog();
			playControlHolder.setGetStatus(false);
		}
		if (articleDetail.getAtype() == 1) {
			showGuide();
		}
	}

	@Override
	public void render() {
		getData();
	}

	@Override
	public void result(String kind, String... params) {
		// Events with no parameters are dropped; handleResult updates views and the WebView, so it
		// is posted to the UI thread.
		if (params.length == 0) {
			return;
		}
		runOnUiThread(() -> handleResult(kind, params));
	}

	public void setUrl(){
		if(null!=mWebView){
			mWebView.loadUrl(mRemote);
		}
	}

	@Override
	public void showCatalog() {
		if (null != playControlHolder) {
			playControlHolder.getChapterData();
		}
	}

	@Override
	public void showWithoutPay() {
		// playType was set by the most recent getChapterInfo call, so the chapter that opens is
		// the one that call was checking; any other value does nothing.
		runOnUiThread(() -> {
			if (playType == 0) {
				goFirstChapter();
			} else if (playType == 1) {
				goNextChapter();
			} else if (playType == 2) {
				goAppointChapter();
			}
		});
	}

	/**
	 * Writes nothing and skips super, so no state is saved by this override.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each block checks requestCode on its own. A return inside a block ends the whole method,
		// so the blocks after it are skipped for that result.
		if (requestCode == ReviewActivity.REVIEW && resultCode == Activity.RESULT_OK) {
			if (null == data) {
				return;
			}
			final String stream_id = data.getStringExtra("stream_id");
			runOnUiThread(() -> jumpTo(stream_id));
		}
		// resultCode 1 is the first user-defined code, distinct from RESULT_OK (-1); the review
		// page uses it to ask for the next chapter.
		if (requestCode == ReviewActivity.REVIEW && resultCode == 1){
			goNextChapter();
		}
		if(requestCode == STORY_END && resultCode == Activity.RESULT_OK){
			finish();
		}

		if (requestCode == REQUEST_MEDIA_PROJECTION) {
			// When the user declines screen capture, a toast is shown and the recorder overlay is
			// hidden; otherwise the granted code and data are handed to the recorder manager,
			// which then starts recording.
			if (resultCode != Activity.RESULT_OK) {
				Toast.makeText(this,
					R.string.user_cancel,
					Toast.LENGTH_SHORT).show();
				findViewById(R.id.recoder_layout).setVisibility(View.GONE);
				return;
			}
			if(null!=playControlHolder && playControlHolder.getmRecoderManager()!=null){
				playControlHolder.getmRecoderManager().setmResultCode(resultCode);
				playControlHolder.getmRecoderManager().setmResultData(data);
				playControlHolder.getmRecoderManager().tureStart();
			}
		}
		if(requestCode == PLAY_ACTIVITY && resultCode == Activity.RESULT_OK && null!=data){
			if(null==articleDetail || articleDetail.getSubscribe()==null){
				return;
			}
			int follow_state = data.getIntExtra("follow_state",0);
			if(null==playControlHolder){
				return;
			}
			// Any follow_state other than 0, including a missing extra that defaults to 0, is
			// treated as follows: 0 means not subscribed and every other value means subscribed.
			if(follow_state == 0){
				playControlHolder.setSubscribe(0);
			}else{
				playControlHolder.setSubscribe(1);
			}
		}

		if(requestCode == PayConstances.GO_PURCHASE_DIALOG && resultCode == Activity.RESULT_OK && null!=data){
			final String result = data.getStringExtra("pay_for_results");
			// "chapter_paid" triggers a new payment check, which can unlock the chapter;
			// "balance_change" only updates the payment shown by the holder.
			if(TextUtils.equals(result, "chapter_paid")){
				if(mPaymentHolder!=null){
					mPaymentHolder.checkChapterPayStatus();
				}
			}else if(TextUtils.equals(result, "balance_change")){
				if(mPaymentHolder!=null){
					ChapterPayment payment = data.getParcelableExtra("chapter_payment");
					mPaymentHolder.setPayment(payment);
				}
			}
		}

		if (requestCode == DetailContances.ARTICLE_POST_COMMENT && resultCode == Activity.RESULT_OK) {

			if(null==data){
				return;
			}

			Comment comment = data.getParcelableExtra("comment");
			if (null == playControlHolder || playControlHolder.getCommentDialogFragment() == null){
				return;
			}

			playControlHolder.getCommentDialogFragment().addPostComment(comment);
		}
		if (requestCode == DetailContances.ARTICLE_REPLY_COMMENT && resultCode == Activity.RESULT_OK) {
			if (null == playControlHolder || playControlHolder.getCommentDialogFragment() == null) {
				return;
			}

			CommentDialogFragment commentDialogFragment = playControlHolder.getCommentDialogFragment();

			if(null==data || TextUtils.isEmpty(data.getStringExtra("comment_reply_operation"))){
				return;
			}

			// "delete_comment" removes the comment at the given index (-1 when absent); any other
			// non-empty operation updates its replies, length and like status instead.
			if(TextUtils.equals(data.getStringExtra("comment_reply_operation"), "delete_comment")){
				commentDialogFragment.deleteComment_Comment(data.getIntExtra("index", -1));
			}else{
				commentDialogFragment.changeDanmakuStatus(data.getParcelableArrayListExtra("comment"), data.getIntExtra("index", -1), data.getIntExtra("comment_length", -1), data.getIntExtra("comment_like_status", 0));
			}
		}
		if(requestCode == ToBeContinuedActivity.CONTINUED_ACTIVITY && resultCode == Activity.RESULT_OK){
			if(null == playControlHolder){
				return;
			}
			playControlHolder.setSubscribe(1);
		}
	}

	@Override
	public void payInfoError() {
		findViewById(R.id.network_error).setVisibility(View.VISIBLE);
	}

	@Override
	public void checkChapterInfo(String chapterID, String url, boolean needPay) {
		this.appointUrl = url;
		if(mPaymentHolder!=null){
			mPaymentHolder.setChapterID(chapterID);
		}
		getChapterInfo(2);
	}

	@Override
	public void danmakuSwitchOn() {
		if(playControlHolder!=null){
			if(danmakuLoadHolder!=null){
				danmakuLoadHolder.resumeDanmaku();
			}
		}
	}

	/**
	 * Runs from onDestroy and reports whether the reader finished at least one chapter:
	 * onChapterEnd of 2 or more sends "one_chapter_end", and 0 or 1 sends "one_chapter_not_end".
	 * It skips reporting when the detail never loaded.
	 */
	public void destoryStats() {
		if(null==articleDetail){
			return;
		}

		Properties kv = new Properties();
		kv.setProperty("enter_name", "enter_play");

		if (!TextUtils.isEmpty(article_id)) {
			kv.setProperty("article_id", article_id);
		}

		final String from = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(from)){
			kv.setProperty("from", from);
		}

		if (onChapterEnd > 1) {
			SendStatsWrapper.trackCustomKVEvent(this, "one_chapter_end", CommonProperties.getCommonProperties(this, kv));
		} else {
			SendStatsWrapper.trackCustomKVEvent(this, "one_chapter_not_end", CommonProperties.getCommonProperties(this, kv));
		}

	}

	/**
	 * Closes the "enter_play_time" duration that stats() opens in onResume; it is called from
	 * onPause so each visible period is timed.
	 */
	public void endStats() {

		Properties kv = new Properties();
		kv.setProperty("enter_name", "enter_play");

		if (!TextUtils.isEmpty(article_id)) {
			kv.setProperty("article_id", article_id);
		}

		final String from = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(from)){
			kv.setProperty("from", from);
		}

		SendStatsWrapper.trackEndEvent(this,"enter_play_time",CommonProperties.getCommonProperties(this, kv));
	}

	public void enterStats() {

		if(null==articleDetail){
			return;
		}

		Properties kv = new Properties();

		if (!TextUtils.isEmpty(article_id)) {
			kv.setProperty("article_id", article_id);
		}

		final String from = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(from)){
			kv.setProperty("from", from);
		}

		if(!TextUtils.isEmpty(play_from)){
			kv.setProperty("play_from", play_from);
		}

		final String tag_name = getIntent().getStringExtra("tag_name");
		final String tag_id = getIntent().getStringExtra("tag_id");

		if(!TextUtils.isEmpty(tag_name) && !TextUtils.isEmpty(tag_id)){
			kv.setProperty("tag_name", tag_name);
			kv.setProperty("tag_id", tag_id);
		}

		// atype 1 is reported as "enter_play"; every other type is reported as "story_play".
		if(articleDetail.getAtype() == 1){
			SendStatsWrapper.trackCustomKVEvent(this,"enter_play",CommonProperties.getCommonProperties(this, kv));
		}else{
			SendStatsWrapper.trackCustomKVEvent(this,"story_play",CommonProperties.getCommonProperties(this, kv));
		}
	}

	@Override
	public void getData() {
		if(null==mDetailAction){
			return;
		}
		mDetailAction.getDetail(new ActionListener<Feed>() {

			@Override
			public void Error(String error) {
				findViewById(R.id.network_error).setVisibility(View.VISIBLE);
			}

			@Override
			public void Succ(Feed feed) {
				if(null==feed){
					return;
				}
				writeRecent(feed);
				articleDetail = feed.getArticle_detail();
				if(null!=articleDetail){
					initContral(articleDetail.getAtype());
				}
				if(mPaymentHolder!=null){
					mPaymentHolder.setArticleDetail(articleDetail);
				}
				if(null!=articleDetail){
					IsPlayingHelper.getInstance().addPlaying(articleDetail.getArticle_id());
				}

				enterStats();
			}
		}, article_id);

	}

	/**
	 * Handles the page's "getstreamid" event by moving danmaku and the seek bar to the current
	 * stream.
	 */
	public void getStreamId(String stream_id) {
		if(null!=danmakuLoadHolder){
			danmakuLoadHolder.setStreamDanmaku(stream_id);
		}
		if(null!=playControlHolder){
			playControlHolder.setProgress(stream_id);
		}
	}

	/**
	 * Parses the page's play list on a task, then sizes the seek bar from it. Playback resumes
	 * only if the holding flag was set by a seek or by showAction before the chapter changed.
	 */
	public void getPlayData(String data) {
		DataParseTask dataParseTask = new DataParseTask(
				new ActionListener<List<Play>>() {

					@Override
					public void Error(String error) {
						if (null != playControlHolder) {
							playControlHolder.error(error);
						}
					}

					@Override
					public void Succ(List<Play> data) {
						if(null!=playControlHolder){
							playControlHolder.setMaxProgress(data);
							if (playControlHolder.isHolding()) {
								playControlHolder.play();
							}
							playControlHolder.setHolding(false);
						}
					}
				});
		dataParseTask.execute(data);
	}

	/**
	 * Marks the article as read, then loads the chapter URL that checkChapterInfo stored.
	 */
	public void goAppointChapter(){
		writeRealRecent();
		if(null!=mWebView){
			mWebView.loadUrl(appointUrl);
			appointUrl = "";
		}
	}

	/**
	 * Pauses and resets the controls, then asks the page to advance with nextChapter(). The
	 * counter rises only while the WebView exists: the first call brings it to 1 with no event,
	 * and the second and later calls send "chapter_end". The "__finish_payment" analytics event is
	 * sent on every call.
	 */
	public void goNextChapter() {
		writeRealRecent();
		showAction();
		if(null!=mWebView){
			onChapterEnd++;
			if (onChapterEnd > 1) {
				Properties kv = new Properties();

				if (!TextUtils.isEmpty(article_id)) {
					kv.setProperty("article_id", article_id);
				}

				if (!TextUtils.isEmpty(chapter_id)) {
					kv.setProperty("chapter_id", chapter_id);
				}

				if (!TextUtils.isEmpty(play_from)) {
					kv.setProperty("play_from", play_from);
				}

				SendStatsWrapper.trackCustomKVEvent(this, "chapter_end", CommonProperties.getCommonProperties(this, kv));
			}
			mWebView.loadUrl("javascript:nextChapter()");

		}
		MobclickAgent.onEventObject(this, "__finish_payment", new HashMap<>());
	}

	public void writeRecent(Feed feed) {
		RecentWriteTask recentWriteTask = new RecentWriteTask(this);
		recentWriteTask.execute(feed);
	}

	public void writeRealRecent(){
		RecentReadedWriteTask recentWriteTask = new RecentReadedWriteTask(this);
		recentWriteTask.execute(article_id);
	}

	/**
	 * Resets the controls and loads mRemote, the URL built in initOther, starting the page from
	 * its parameters.
	 */
	public void goFirstChapter(){
		showAction();
		setUrl();
	}

	/**
	 * Reacts only to the status "end". atype 1 opens the continued page without a request code;
	 * other types open the story end page with STORY_END, whose OK result finishes this activity.
	 */
	public void showEnd(String play_status){
		if (!TextUtils.equals(play_status,"end")) {
			return;
		}
		writeRealRecent();
		if(null!=playControlHolder){
			playControlHolder.pause();
		}

		if(articleDetail.getAtype() == 1){
			SpRouter.goContinued(PlayX5Activity.this, articleDetail);
		}else{
			SpRouter.goContinuedStory(PlayX5Activity.this, articleDetail,STORY_END);
		}
	}

	/**
	 * Every chapter switch goes through here. The tag is stored for showWithoutPay, the control
	 * holder is marked as busy until loadingComplete clears it, and the payment holder checks
	 * whether the chapter needs paying.
	 */
	public void getChapterInfo(int tag) {
		this.playType = tag;
		if(null!=playControlHolder){
			playControlHolder.setGetStatus(true);
		}
		if(mPaymentHolder!=null){
			mPaymentHolder.checkChapterPayStatus();
		}
	}

	public void speech(String params) {
		if(null!=playControlHolder){
			playControlHolder.setText(params);
		}
	}

	/**
	 * Parses the page's sound descriptor on a task. A descriptor with no URL is ignored, channel
	 * "bgm" plays as background music, and any other channel plays as a sound effect. Parse errors
	 * are ignored.
	 */
	public void playBgm(String url){
		/**
		 * 播放背景音乐
		 */
		BgmParseTask bgmParseTask = new BgmParseTask(new ActionListener<SoundData>() {
			@Override
			public void Error(String error) {

			}

			@Override
			public void Succ(SoundData data) {
				if(null==data || TextUtils.isEmpty(data.getUrl())){
					return;
				}
				if(TextUtils.equals(data.getChannel(),"bgm")){
					if(null!=playControlHolder){
						playControlHolder.playBgm(data.getUrl());
					}
				}else{
					/**
					 * 效果音
					 */
					if(null!=playControlHolder){
						playControlHolder.playEffect(data.getUrl());
					}
				}
			}

		});
		bgmParseTask.execute(url);
	}

	/**
	 * Opens the "enter_play_time" duration each time the activity resumes. "from" first holds the
	 * intent's value and is then replaced by play_from when that is non-empty, so the value sent
	 * is play_from whenever one was given.
	 */
	public void stats() {
		Properties kv = new Properties();
		kv.setProperty("enter_name", "enter_play");

		if (!TextUtils.isEmpty(article_id)) {
			kv.setProperty("article_id", article_id);
		}

		final String from = getIntent().getStringExtra("from");
		if(!TextUtils.isEmpty(from)){
			kv.setProperty("from", from);
		}

		if(!TextUtils.isEmpty(play_from)){
			kv.setProperty("from", play_from);
		}

		kv.setProperty("version","web");

		final String tag_name = getIntent().getStringExtra("tag_name");
		final String tag_id = getIntent().getStringExtra("tag_id");

		if(!TextUtils.isEmpty(tag_name) && !TextUtils.isEmpty(tag_id)){
			kv.setProperty("tag_name", tag_name);
			kv.setProperty("tag_id", tag_id);
		}

		SendStatsWrapper.trackStartEvent(this,"enter_play_time",CommonProperties.getCommonProperties(this, kv));

	}

	@Override
	public void onNewIntent(Intent intent) {
		// The new intent replaces the stored one before recreate(), so initArgs and initOther read
		// the new extras.
		super.onNewIntent(intent);
		setIntent(intent);
		recreate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Danmaku resume and the hidden controls reappear each time the activity returns to the
		// foreground; onPause does the reverse.
		getRefreshRate();
		if(null!=danmakuLoadHolder){
			danmakuLoadHolder.resumeDanmaku();
		}
		if(null!=playControlHolder && playControlHolder.isHide()){
			playControlHolder.show();
		}
		stats();
	}

	@Override
	public void onPause(){
		super.onPause();
		if(null!=danmakuLoadHolder){
			danmakuLoadHolder.pauseDanmaku();
			danmakuLoadHolder.hideSendDialog();
		}
		if(null!=playControlHolder){
			playControlHolder.pause();
		}
		endStats();
	}

	@Override
	public void onDestroy(){
		// The WebView is emptied, taken off its parent and destroyed before super.onDestroy, then
		// the field is cleared so that callbacks arriving late see null and skip their work.
		if(null!=mWebView){
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}

		if(null!=playControlHolder && playControlHolder.getmRecoderManager()!=null){
			playControlHolder.getmRecoderManager().tearDownMediaProjection();
		}

		super.onDestroy();
		if(null!=articleDetail){
			// Pairs with addPlaying in getData so the article is no longer marked as playing.
			IsPlayingHelper.getInstance().removrePlaying(articleDetail.getArticle_id());
		}

		if(null!=danmakuLoadHolder){
			danmakuLoadHolder.releaseDanmaku();
		}
		if(null!=playControlHolder){
			playControlHolder.destory();
		}

		destoryStats();

		// Pairs with the registration in initOther.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);

	}

	/**
	 * Starts a fresh copy of the activity from the current intent after finishing this one.
	 */
	void reStartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	private void reloadRecoderManager(Bundle savedInstanceState) {
		// Only the screen capture result is restored, and only when the control holder already
		// exists; otherwise the saved values are not applied.
		if(null==savedInstanceState){
			return;
		}
		int mResultCode = savedInstanceState.getInt(STATE_RESULT_CODE);
		Intent mResultData = savedInstanceState.getParcelable(STATE_RESULT_DATA);

		if(null!=playControlHolder && playControlHolder.getmRecoderManager()!=null){
			playControlHolder.getmRecoderManager().setmResultCode(mResultCode);
			playControlHolder.getmRecoderManager().setmResultData(mResultData);
		}

	}

	@Override
	public void onBackPressed() {
		// 读取订阅状态，未订阅则弹出订阅提示
		if(null!=articleDetail && articleDetail.getSubscribe() != null){
			// Only atype 1 articles with subscribe info whose user has not subscribed get the
			// subscribe prompt; all other cases leave normally.
			if(articleDetail.getAtype() == 1){
				if(articleDetail.getSubscribe().getUser_subscribed() == 0){
					showSubcribe();
				}else{
					super.onBackPressed();
				}
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}

	}

	/**
	 * Shared preparation before a chapter change: the progress is reset, the bar is hidden, and
	 * playback is paused while the holding flag remembers whether it should resume once the new
	 * play data arrives.
	 */
	private void showAction() {
		if (null != playControlHolder){
			playControlHolder.reZeroProgress();
			playControlHolder.hideBottom();
			if (playControlHolder.isPlaying()) {
				playControlHolder.setHolding(true);
			}
			playControlHolder.pause();
		}
	}

	private void showGuide() {
		// Shows the guide overlay only while the "play_guide" config value is 0; the first tap
		// stores 1, so later loads skip it.
		int show_guide = LocalStorge.getInstance("config").getInt(this,"play_guide");
		if (show_guide == 0) {
			mPlayGuide.setVisibility(View.VISIBLE);
			View guide_one = mPlayGuide.findViewById(R.id.play_guide_one);
			guide_one.setVisibility(View.VISIBLE);
			mPlayGuide.setOnClickListener(v -> {
				LocalStorge.getInstance("config").setInt(this,"play_guide",1);
				guide_one.setVisibility(View.GONE);
				mPlayGuide.setVisibility(View.GONE);
			});
		}
	}

	/**
	 * Passes the transparency value from the control holder's slider to the danmaku holder; it
	 * does nothing before the danmaku holder exists.
	 */
	void applyDanmakuTrans(int silder) {
		if (danmakuLoadHolder == null) {
			return;
		}
		danmakuLoadHolder.setDanmakuTrans(silder);
	}

	private void toggleDanmaku(CompoundButton buttonView, boolean isChecked) {
		// Turning danmaku off clears the comments already on screen as well as pausing them;
		// turning it on only resumes.
		if (isChecked) {
			if (danmakuLoadHolder != null) {
				danmakuLoadHolder.resumeDanmaku();
			}
		} else {
			if (danmakuLoadHolder != null) {
				danmakuLoadHolder.clearDanmaku();
				danmakuLoadHolder.pauseDanmaku();
			}
		}
	}

	/**
	 * Called from the review result; the page seeks to the given stream by the same jumpTo call
	 * that the seek bar uses.
	 */
	void jumpTo(String stream_id) {
		mWebView.evaluateJavascript("javascript:window.jumpTo('"
			+ stream_id + "')", null);
	}

	private void handleResult(String kind, String[] params) {
		// Dispatches on the event kind sent by the page. Unknown kinds are ignored, and any
		// exception, such as Gson failing on malformed progress JSON, is caught and printed so
		// that one bad event cannot crash the activity.
		try {
			if (TextUtils.equals(kind, "setprogress")) {
				Gson gson = new Gson();
				Progress progress = gson.fromJson(params[0],
					new TypeToken<Progress>() {
					}.getType());
				Intent intent = new Intent();
				intent.putExtra("progress", progress);
				// The parsed progress becomes the activity result, so the caller receives the
				// latest position when this activity finishes.
				setResult(RESULT_OK, intent);
			} else if (TextUtils.equals(kind, "getdata")) {
				String string = params[0];
				// A "getdata" event needs at least two parameters even though only the first is
				// used.
				if (params.length < 2) {
					return;
				}
				getPlayData(string);
			} else if (TextUtils.equals(kind, "getstreamid")) {
				stream_id = params[0];
				getStreamId(stream_id);
			} else if (TextUtils.equals(kind, "showend")) {
				String play_status = params[0];
				showEnd(play_status);
			} else if (TextUtils.equals(kind, "chapter_id")) {
				String chapter_id = params[0];
				refreshChapterId(chapter_id);
			} else if (TextUtils.equals(kind, "showNext")) {
				String chapter_id = params[0];
				this.chapter_id = chapter_id;
				if (mPaymentHolder!=null){
					mPaymentHolder.setChapterID(chapter_id);
				}
				getChapterInfo(1);
			} else if (TextUtils.equals(kind, "loadingcomplete")) {
				loadingComplete();
			} else if (TextUtils.equals(kind, "setText")) {
				String texts = params[0];
				speech(texts);
			} else if (TextUtils.equals(kind, "setBgm")) {
				String bgm = params[0];
				playBgm(bgm);
			} else if(TextUtils.equals(kind,"setError")){
				String message = params[0];
				jsError(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * web js 报错时上报，并由本地请求剧情数据传给页面
	 * @param message 报错信息
     */
	private void jsError(String message) {
		Properties kv = new Properties();
		kv.setProperty("message", TextUtils.isEmpty(message) ? "error" : message);
		SendStatsWrapper.trackCustomKVEvent(this, "error", kv);
		if (mPlayAction == null){
			return;
		}

		// After reporting the page error, the stream play data is fetched natively. A network
		// failure is ignored, and the JSON "data" field of a successful response is handed to the
		// page.
		mPlayAction.getStreamPlay(article_id,null).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {

			}

			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(null!=mWebView && response != null && response.body() != null){
					try {
						String result = response.body().string();
						JSONObject json = new JSONObject(result);
						// org.json returns an object or array value as its JSON text, which
						// runNativeData inserts unquoted so the page receives it as a literal.
						String data = json.getString("data");
						runOnUiThread(() -> runNativeData(data));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The data is inserted into the script as raw text, so it must be a valid JavaScript
	 * expression.
	 */
	void runNativeData(String data){
		mWebView.evaluateJavascript("javascript:nativeData("
			+ data + ")", null);
	}

	/**
	 * The dialog and its listener are created once and reused on later back presses. Confirming
	 * subscribes and sets an OK result with subscribe=1 before leaving; declining finishes at
	 * once; a failed subscribe does nothing.
	 */
	private void showSubcribe() {
		if (isFinishing()) {
			return;
		}
		if (subcribeDialogManager == null) {
			subcribeConfirmListener = new DialogConfirmListener() {
				@Override
				public void confirm() {
					if(null==mDetailAction){
						return;
					}
					mDetailAction.subscribe(new ActionListener<String>() {
						@Override
						public void Error(String error) {

						}

						@Override
						public void Succ(String data) {
							if (!isFinishing()) {
								Toast.makeText(PlayX5Activity.this, getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
							}
							Intent intent = new Intent();
							intent.putExtra("subscribe", 1);
							setResult(Activity.RESULT_OK, intent);
							if (notifyGuideDialog == null) {
								notifyGuideDialog = new NotifyGuideDialog(PlayX5Activity.this, new NotifyGuideListener() {
									@Override
									public void cancle() {
										finish();
									}

									@Override
									public void confirm() {
										finish();
									}
								});
							}
							// When checkNotifyEnable returns false, the activity finishes straight
							// away; both guide dialog buttons also finish it.
							if (!notifyGuideDialog.checkNotifyEnable()) {
								finish();
							}
						}
					}, article_id, "dialog",play_from,"bangumi");
				}

				@Override
				public void giveUp() {
					finish();
				}
			};
			subcribeDialogManager = new
					QingliGeneralDialogManager(PlayX5Activity.this, getString(R.string.subscibe_story),
					getString(R.string.subscibe_story_warn), getString(R.string.subscibe_continue), getString(R.string.not_subscibe), subcribeConfirmListener);
		}
		subcribeDialogManager.dialogShow();
	}

}
