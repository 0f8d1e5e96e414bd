/*
 * Holds one conversation's messages in memory and derives two ordered views from them. Messages
 * live in messageMap, keyed by sender, sequence and timestamp. Every insert, update or removal
 * ends with rebuildLists, which sorts the map and writes two lists. dedupedMessages holds one
 * entry per sender and sequence. visibleMessages holds the continuous run from the newest message
 * down to the first uncovered gap. RangeSet stores PendingInfo ranges taken from hidden-type
 * messages and removed duplicates; those ranges decide whether a jump between timestamps counts as
 * a gap. messageMap and rangeSet each lock on their own monitor, and the volatile lists are
 * replaced whole.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kwai.chat.sdk.internal.data.PendingInfo;
import com.kwai.chat.sdk.internal.util.MessageTypeUtils;
import com.kwai.imsdk.internal.util.MessageListUtils;
import com.kwai.imsdk.message.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class MessageStore2 {


  /**
   * Because keys come from buildKey, two objects with the same sender and sequence but different
   * timestamps are stored separately. rebuildLists collapses them in its views.
   */
  private final HashMap<String, BaseMessage> messageMap = new HashMap(32);
  public volatile List<BaseMessage> dedupedMessages;
  public final RangeSet rangeSet = new RangeSet();
  public volatile List<BaseMessage> visibleMessages;
  /**
   * Set by rebuildLists to the span between the last kept timestamp and the message that stopped
   * its walk.
   */
  public volatile PendingInfo gap = null;
  /**
   * lastSeq, maxSeq and complete are passed to MessageListUtils.updateLoadState whenever a visible
   * list is built.
   */
  long lastSeq = -1;
  public long maxSeq = -1;
  public volatile boolean complete = false;




  /**
   * PendingInfo spans kept sorted by SESSION_ORDER and merged on insert. Callers lock the instance
   * before touching it.
   */
  public static final class RangeSet {
    public List<PendingInfo> ranges = new ArrayList<>();

    RangeSet() {
    }

    // adds a range and merges overlapping ones
    public final void addRange(PendingInfo range) {
      // Null ranges and ranges that fail isValid are dropped without notice.
      if (range != null && range.isValid()) {
        if (ranges.isEmpty()) {
          ranges.add(range);
        } else {
          ranges.add(range);
          // After sorting, the spans run from the largest end downward, and each one is folded
          // into the current span while its end reaches that span's start. Example: [5,8] and
          // [1,3] stay separate, and so do [5,8] and [1,4]. [4,8] and [2,5] become [2,8].
          Collections.sort(this.ranges, SESSION_ORDER);
          ArrayList merged = new ArrayList();
          long start = this.ranges.get(0).getStart();
          long end = this.ranges.get(0).getEnd();
          for (int i = 0; i < this.ranges.size(); i++) {
            if (this.ranges.get(i).getEnd() >= start) {
              start = Math.min(start, this.ranges.get(i).getStart());
            } else {
              merged.add(new PendingInfo(start, end));
              start = this.ranges.get(i).getStart();
              end = this.ranges.get(i).getEnd();
            }
          }
          merged.add(new PendingInfo(start, end));
          ranges = merged;
        }
      }
    }

    // true when seq lies in a range or right next to it
    public final boolean containsSeq(long seq) {
      boolean adjacentSeq = false;
      if (ranges != null) {
        if (!ranges.isEmpty()) {
          for (int i = 0; i < ranges.size(); i += 1) {
            PendingInfo pendingInfo = ranges.get(i);
            long start = pendingInfo.getStart();
            long end = pendingInfo.getEnd();
            // Example: with [5,8], any seq from 4 to 9 matches. A range starting at 0 or below is
            // not widened downward, so [0,3] matches 0 to 4.
            if (start > 0) {
              if (seq >= (start - 1) && seq <= (end + 1)) {
                adjacentSeq = true;
              }
            } else {
              if (seq >= start && seq <= end + 1) {
                adjacentSeq = true;
              }
            }
            if (adjacentSeq) {
              return true;
            }
          }
          return false;
        }
      }
      return false;
    }
  }



  private interface EqualityChecker<T> {
    boolean isSame(T left, T right);
  }

  // compare sequence
  // from large to small
  private static final Comparator<PendingInfo> SESSION_ORDER = new Comparator<PendingInfo>() {
        @Override
        public final int compare(PendingInfo left, PendingInfo right) {
          // Null ranges sort before non-null ones.
          if (left == null && right != null) {
            return -1;
          } else if (left != null && right == null) {
            return 1;
          } else if (left == null && right == null) {
            return 0;
          } else if (left.equals(right)) {
            return 0;
          }
          if (left.getEnd() > right.getEnd()) {
            return -1;
          } else if (left.getEnd() < right.getEnd()) {
            return 1;
          }
          // Equal ends are ordered by the larger start first, for example [3,9] before [1,9].
          if (left.getStart() > right.getStart()) {
            return -1;
          } else if (left.getStart() < right.getStart()) {
            return 1;
          }
          return 0;
        }
      };


  // compare msg priority
  // 时间戳大的排前面，然后 msgId 大的，然后 syncState 小的
  private static final Comparator<BaseMessage> MESSAGE_ORDER = new Comparator<BaseMessage>() {
        @Override
        public final int compare(BaseMessage left, BaseMessage right) {
          // Null messages sort first.
          if (left == null && right != null) {
            return -1;
          }

          if (left != null && right == null) {
            return 1;
          }

          if (left != null || right != null) {

            if (left.getTimestamp() > right.getTimestamp()) {
              return -1;
            }
            if (left.getTimestamp() < right.getTimestamp()) {
              return 1;
            }
            if (left.getMsgId() > right.getMsgId()) {
              return -1;
            } else if (left.getMsgId() < right.getMsgId()) {
              return 1;
            }
            if (left.getSyncState() < right.getSyncState()) {
              return -1;
            }
            if (left.getSyncState() > right.getSyncState()) {
              return 1;
            }
          }

          return 0;
        }
      };

  /**
   * The whole rebuild runs under the messageMap lock. An empty map sets visibleMessages to null
   * and leaves dedupedMessages unchanged.
   */
  private void rebuildLists() {

    synchronized (this.messageMap) {
      if (!this.messageMap.isEmpty()) {
        ArrayList list = new ArrayList(this.messageMap.values());
        // MESSAGE_ORDER puts the newest timestamp first, so the first copy seen for each
        // sender_sequence key is the one kept.
        Collections.sort(list, MESSAGE_ORDER);
        ArrayList<BaseMessage> deduped = new ArrayList(this.messageMap.size());
        HashSet<String> hashSet = new HashSet(this.messageMap.size());
        for (int i = 0; i < list.size(); i++) {
          BaseMessage message = (BaseMessage) list.get(i);
          // This key has no timestamp, unlike messageMap's key, so copies that differ only in
          // timestamp collapse to one.
          String senderID = message.getSenderId() + "_" + message.getSequence();
          if (!hashSet.contains(senderID)) {
            deduped.add(message);
            hashSet.add(senderID);
          }
        }
        this.dedupedMessages = deduped;
        // The set is cleared so it can be reused for the visible walk.
        hashSet.clear();
        ArrayList<BaseMessage> visible = new ArrayList(list.size());
        long lastTimeStamp = -1;
        // stops at the first gap that no known range covers
        for (int i = 0; i < list.size(); i++) {
          BaseMessage message = (BaseMessage) list.get(i);
          String senderID = message.getSenderId() + "_" + message.getSequence();
          // True when the timestamp is 0 and the sync state is 2. Such messages are added once per
          // key with no gap check and do not move lastTimeStamp.
          if (message.getTimestamp() == 0 && (2 == message.getSyncState() ? 1 : 0) != 0) {
            if (!hashSet.contains(senderID)) {
              visible.add(message);
              hashSet.add(senderID);
            }
          } else if (lastTimeStamp != -1 && ((lastTimeStamp - message.getTimestamp()) > 1)) {
            boolean covered;
            synchronized (this.rangeSet) {
              covered = this.rangeSet.containsSeq(message.getTimestamp());
            }
            if (!covered) {
              this.gap = new PendingInfo(message.getTimestamp() + 1, lastTimeStamp - 1);
              break;
            }
            if (!hashSet.contains(senderID)) {
              visible.add(message);
              hashSet.add(senderID);
            }
            lastTimeStamp = message.getTimestamp();
          } else {
            if (!hashSet.contains(senderID)) {
              visible.add(message);
              hashSet.add(senderID);
            }
            lastTimeStamp = message.getTimestamp();
          }
        }
        if (!(visible == null || visible.size()
                <= 0)) {
          // The re-sort with CONVERSATION_ORDER can reorder messages that share a timestamp.
          Collections.sort(visible, CONVERSATION_ORDER);
          MessageListUtils.updateLoadState(this.lastSeq, visible, this.maxSeq, this.complete);
        }
        // The whole list is swapped in at once, so a reader of the volatile field never sees a
        // half-built list.
        this.visibleMessages = visible;

      } else {
        this.visibleMessages = null;
        return;
      }
    }
  }

  // like MESSAGE_ORDER with the version as second key; a zero version takes the timestamp
  private static final Comparator<BaseMessage> CONVERSATION_ORDER = new Comparator<BaseMessage>() {
        @Override
        public final int compare(BaseMessage left, BaseMessage right) {
          if (left == null && right != null) {
            return -1;
          } else if (left != null && right == null) {
            return 1;
          } else if (left != null || right != null) {
            // The comparator writes into the messages it compares, so sorting with it sets their
            // versions.
            if (left.getVersion() == 0) {
              left.setVersion(left.getTimestamp());
            }
            if (right.getVersion() == 0) {
              right.setVersion(right.getTimestamp());
            }
            if (left.getTimestamp() > right.getTimestamp()) {
              return -1;
            } else if (left.getTimestamp() < right.getTimestamp()) {
              return 1;
            }
            if (left.getVersion() > right.getVersion()) {
              return -1;
            } else if (left.getVersion() < right.getVersion()) {
              return 1;
            }

            if (left.getMsgId() > right.getMsgId()) {
              return -1;
            } else if (left.getMsgId() < right.getMsgId()) {
              return 1;
            }
            if (left.getSyncState() < right.getSyncState()) {
              return -1;
            } else if (left.getSyncState() > right.getSyncState()) {
              return 1;
            }
          }
          return 0;
        }
      };


  /**
   * Example: sender "a", sequence 7, timestamp 100 gives "a_7_100". A null message gives an empty
   * string.
   */
  private static String buildKey(final BaseMessage message) {
    String id = "";
    if (message != null) {
      StringBuilder stringBuilder = new StringBuilder(48);
      stringBuilder.append(message.getSenderId()).append('_')
              .append(message.getSequence()).append('_').append(message.getTimestamp());
      id = stringBuilder.toString();
    }
    return id;
  }

  // same class, category, target, sender and sequence
  private static final EqualityChecker<BaseMessage> SAME_MESSAGE_CHECKER = new EqualityChecker<BaseMessage>() {

    @Override
    public boolean isSame(BaseMessage left, BaseMessage right) {
      if (left == right) {
        return true;
      } else if (left == null || right == null) {
        return false;
      } else if (!left.getClass().equals(right.getClass())) {
        return false;
      }
      boolean same = left.getCategory() == right.getCategory() &&
              TextUtils.equals(left.targetId, right.targetId) &&
              TextUtils.equals(left.getSenderId(), right.getSenderId()) &&
              left.getSequence() == right.getSequence();
      return same;
    }
  };

  /**
   * An empty list returns without a rebuild. Each item removes every stored match, not only the
   * object passed in.
   */
  public final void removeMessages(List<BaseMessage> list) {
    if (!list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        removeDuplicate(list.get(i));
      }
      rebuildLists();
    }
  }

  /**
   * The second flag only decides whether rebuildLists runs at once. insertMessages and
   * updateMessages pass false and rebuild once after the whole batch.
   */
  final void putMessage(BaseMessage message, boolean removeDuplicate, boolean sendFlag) {
    if (message != null) {
      // messages of these sub types only contribute their range
      if (MessageTypeUtils.isHiddenType(message.getSubType())) {
        // A hidden-type message with no conversation range is dropped entirely.
        if (message.getConversation() != null) {

          synchronized (this.rangeSet) {
            this.rangeSet.addRange(message.getConversation());
          }
          if (sendFlag) {
            BaseMessage existed;
            synchronized (this.messageMap) {
              // The lookup uses the hidden message's own key, so it finds only a stored message
              // with the same sender, sequence and timestamp.
              existed = this.messageMap.get(buildKey(message));
            }
            if (existed != null) {
              removeDuplicate(existed);
            }

          }
        }
      } else {
        synchronized (this.messageMap) {
          // A message with the same sender, sequence and timestamp overwrites the stored one.
          this.messageMap.put(buildKey(message), message);
        }
        if (removeDuplicate) {
          rebuildLists();
        }
      }

    }
  }



  /**
   * Matches are collected and removed under the map lock. Each removed timestamp is then added to
   * rangeSet as a one-point range, which rebuildLists checks when it meets a jump.
   */
  private void removeDuplicate(BaseMessage message) {
    if (message != null) {
      // Passing a hidden-type message removes nothing.
      if (!MessageTypeUtils.isHiddenType(message.getSubType())) {
        ArrayList<BaseMessage> duplicates = new ArrayList<>();
        synchronized (this.messageMap) {
          ArrayList messages = new ArrayList(this.messageMap.values());
          for (int i2 = 0; i2 < messages.size(); i2++) {
            BaseMessage t = (BaseMessage) messages.get(i2);
            if (SAME_MESSAGE_CHECKER.isSame(message, t)) {
              duplicates.add(t);
            }
          }
          if (!duplicates.isEmpty()) {
            for (BaseMessage bean : duplicates) {
              this.messageMap.remove(buildKey(bean));
            }
          }
        }
        synchronized (this.rangeSet) {
          if (!duplicates.isEmpty()) {
            Iterator it = duplicates.iterator();
            while (it.hasNext()) {
              BaseMessage next = (BaseMessage) it.next();
              this.rangeSet.addRange(new PendingInfo(next.getTimestamp(), next.getTimestamp()));
            }
          }
        }
      }
    }
  }

  /**
   * Messages whose sync state isIgnoredState are skipped. The rest are stored with sendFlag true,
   * then one rebuild covers the batch.
   */
  public final void insertMessages(List<BaseMessage> list) {
    if (!list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        if (!MessageTypeUtils.isIgnoredState(list.get(i).getSyncState())) {
          putMessage(list.get(i), false, true);
        }
      }
      rebuildLists();
    }
  }

  /**
   * Like insertMessages, but it accepts null and passes sendFlag false, so hidden-type entries
   * only add ranges.
   */
  public final void updateMessages(List<BaseMessage> list) {
    if (list != null && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        if (!MessageTypeUtils.isIgnoredState(list.get(i).getSyncState())) {
          putMessage(list.get(i), false, false);
        }
      }
      rebuildLists();
    }
  }
}
