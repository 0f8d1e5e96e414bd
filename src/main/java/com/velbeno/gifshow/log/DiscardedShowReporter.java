/*
 * Reports discarded feed items to a server path by supplying the hooks BaseReporter needs. Each
 * Photo wrapped in an EntityHolder becomes a stored record holding its llsid and a serialized show
 * item, kept in a DAO obtained from RealTimeReporting. A list of stored records is rebuilt into
 * one batch request whose items are grouped by llsid. The single instance lives in InstanceHolder.
 */
package com.velbeno.gifshow.log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.feed.proto.nano.DiscardedShowProto;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.realtime.DiscardedShow;
import com.velbeno.gifshow.log.realtime.RealTimeReporting;
import com.velbeno.gifshow.retrofit.tools.ApiPaths;
import com.velbeno.utility.StringUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DiscardedShowReporter extends BaseReporter {

    private DiscardedShowReporter() {
    }

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, i.e. on the
     * first call to get.
     */
    public static final class InstanceHolder {
        private static final DiscardedShowReporter instance = new DiscardedShowReporter();

        public static DiscardedShowReporter get() {
            return instance;
        }
    }

    public static final class EntityHolder extends BaseEntity {
        public final Photo entity;

        public EntityHolder(Photo photo) {
            this.entity = photo;
        }
    }

    @Override
    protected final MessageNano createRequest(List infos) {
        return buildRequest(infos);
    }

    @Override
    protected final Object createRecord(BaseEntity baseEntity) {
        return toDiscardedShow((EntityHolder) baseEntity);
    }

    @Override
    protected final String getUrl() {
        return ApiPaths.DISCARDED_SHOW;
    }

    @Override
    protected final AbstractDao<DiscardedShow, Long> getDao() {
        return RealTimeReporting.getInstance().getDiscardedShowDao();
    }

    /**
     * Builds a show item of type 1 from the photo's title, user id and caption, with a null
     * caption turned into an empty string. It stores the item's bytes with a null id and the
     * photo's llsid. Any exception while building yields null instead of a record.
     */
    private static DiscardedShow toDiscardedShow(EntityHolder holder) {
        try {
            DiscardedShowProto.ShowItem showItem = new DiscardedShowProto.ShowItem();
            showItem.type = 1;
            showItem.title = Long.valueOf(holder.entity.getTitle());
            showItem.userId = Long.valueOf(holder.entity.getUserId());
            showItem.extra = StringUtils.emptyIfNull(holder.entity.meta.caption);
            return new DiscardedShow(null, Long.valueOf(holder.entity.meta.llsid), MessageNano.toByteArray(showItem));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses a HashMap, so the order of groups is not defined, while items keep their list order
     * within a group. Example: records with llsids 5, 7, 5 give two groups: 5 with two items and 7
     * with one. A record whose bytes fail to parse is skipped, but its llsid still gets a group,
     * which may be empty.
     */
    private static DiscardedShowProto.ShowBatch buildRequest(List<DiscardedShow> discardedShowList) {
        // group the shows by llsid
        Map showsByLlsid = new HashMap();
        for (DiscardedShow discardedShow : discardedShowList) {
            List shows = (List) showsByLlsid.get(discardedShow.getLlsid());
            if (shows == null) {
                shows = new ArrayList();
                showsByLlsid.put(discardedShow.getLlsid(), shows);
            }
            try {
                shows.add(MessageNano.mergeFrom(new DiscardedShowProto.ShowItem(), discardedShow.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DiscardedShowProto.ShowBatch showBatch = new DiscardedShowProto.ShowBatch();
        // Sized from the map so that the loop below fills every slot.
        showBatch.groups = new DiscardedShowProto.ShowGroup[showsByLlsid.size()];
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) showsByLlsid.entrySet()) {
            DiscardedShowProto.ShowGroup showGroup = new DiscardedShowProto.ShowGroup();
            showBatch.groups[i] = showGroup;
            showGroup.llsid = (Long) entry.getKey();
            showGroup.shows = (DiscardedShowProto.ShowItem[]) ((List) entry.getValue()).toArray(new DiscardedShowProto.ShowItem[((List) entry.getValue()).size()]);
            i++;
        }
        return showBatch;
    }
}
