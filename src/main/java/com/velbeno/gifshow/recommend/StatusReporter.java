/*
 * Builds recommendation status records and sends each one to the API as Base64 of its protobuf
 * bytes. Every report method fills a fresh RecommendStatus with its own type and items, then
 * passes it to upload. Status events from the StatusSource take the same path through a listener
 * registered in the constructor. upload stamps user, time, identifier and source on every record.
 */
package com.velbeno.gifshow.recommend;

import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.recommend.status.report.nano.ExtraInfo;
import com.kuaishou.recommend.status.report.nano.PageInfo;
import com.kuaishou.recommend.status.report.nano.RecommendStatus;
import com.kuaishou.recommend.status.report.nano.StatusItem;
import com.kuaishou.recommend.status.report.nano.StatusMeta;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.recommend.status.StatusSource;
import com.velbeno.gifshow.retrofit.service.KwaiApiService;
import com.velbeno.utility.PrsidProvider;
import com.velbeno.utility.StringUtils;

import io.reactivex.internal.functions.Functions;

import java.util.LinkedHashMap;

// 状态上报
public final class StatusReporter {
  private final int source;
  /**
   * This provider is queried on every upload, and a null identifier is sent as an empty string.
   */
  private final PrsidProvider<String> prsidProvider;
  private final StatusSource eventSource;

  public StatusReporter(int source, PrsidProvider<String> prsidProvider,
                        StatusSource eventSource) {
    this.source = source;
    this.prsidProvider = prsidProvider;
    this.eventSource = eventSource;
    // The listener is registered only after the fields are assigned, because its upload call reads
    // source and prsidProvider.
    eventSource.addListener(new StatusSource.Listener() {
      @Override
      public final void onStatus(StatusItem[] items, boolean examined) {
        RecommendStatus r = new RecommendStatus();
        r.type = 4;
        r.items = items;
        r.meta = new StatusMeta();
        r.meta.examined = examined;
        upload(r);
      }
    });
  }

  public final void reportPageEvent(String pageId) {
    RecommendStatus r = new RecommendStatus();
    r.type = 9;
    r.pageInfo = new PageInfo();
    r.pageInfo.pageId = pageId;
    upload(r);
  }

  public final void reportFollowList(LinkedHashMap<Integer, String> items) {
    RecommendStatus r = new RecommendStatus();
    r.type = 2;
    r.pageInfo = new PageInfo();
    r.pageInfo.pageId = "follow_and_continue";
    // An empty map leaves items unset, so the record carries only its page info.
    if (!items.isEmpty()) {
      final StatusItem[] list = new StatusItem[items.size()];
      int i = 0;
      for (int readPos : items.keySet()) {
        StatusItem item = new StatusItem();
        item.title = items.get(readPos);
        list[i] = item;
        // Positions are shifted to count from 1, in the map's insertion order. Keys 3 then 0 give
        // actions 4 then 1.
        item.action = readPos + 1;
        i++;
      }

      r.items = list;
    }
    upload(r);
  }

  public final void reportItem(int type, StatusItem item) {
    RecommendStatus r = new RecommendStatus();
    r.type = type;
    r.items = new StatusItem[1];
    r.items[0] = item;
    upload(r);
  }

  public final void report(StatusRequest statusRequest) {
    final RecommendStatus r = new RecommendStatus();
    r.type = statusRequest.type;
    StatusItem stat = new StatusItem();
    stat.action = statusRequest.action;
    // A zero subType is not copied, so the item keeps its default.
    if (statusRequest.subType != 0) {
      stat.subType = statusRequest.subType;
    }
    stat.title = StringUtils.nullToEmpty(statusRequest.title);
    stat.subtitle = StringUtils.nullToEmpty(statusRequest.subtitle);
    r.items = new StatusItem[1];
    r.items[0] = stat;
    if (statusRequest.extraInfo != null) {
      r.extraInfo = statusRequest.extraInfo;
    }
    upload(r);
  }

  // 传输数据
  final void upload(RecommendStatus request) {
    KwaiApiService apiService = GifshowApplication.getApiService();

    // The user id and send time always overwrite whatever the caller set.
    request.userId = GifshowApplication.entityInfo.getId();
    request.timestamp = System.currentTimeMillis();

    // Report methods arrive without meta. Status events bring one carrying the examined flag,
    // which is kept.
    if (request.meta == null) {
      request.meta = new StatusMeta();
    }

    request.meta.prsid = StringUtils.nullToEmpty(prsidProvider.getPrsid());
    request.meta.source = source;

    byte[] data = MessageNano.toByteArray(request);
    // NO_WRAP keeps the encoded string on one line. The call's results and errors are both
    // ignored.
    apiService.uploadRecommendStatus(Base64.encodeToString(data, Base64.NO_WRAP))
        .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
  }

  /**
   * Input for report. Type and action are fixed at construction; the other fields are optional and
   * are set directly or through withExtra.
   */
  public static final class StatusRequest {
    public final int type;
    public final int action;
    public String title;
    public String subtitle;
    public int subType;
    public ExtraInfo extraInfo;

    public StatusRequest(int type, int action) {
      this.type = type;
      this.action = action;
    }

    /**
     * Each call replaces any earlier extra info and returns this, so calls can be chained.
     */
    public final StatusRequest withExtra(String key, int value) {
      extraInfo = new ExtraInfo();
      extraInfo.key = key;
      extraInfo.value = value;
      return this;
    }
  }
}
