/*
 * Runs on the logger's background looper and turns queued messages into batched appends to the
 * debug file. Message 1 stores a non-empty string in FileLogger.pendingLogs and asks for a flush
 * once ten are buffered. Message 2 snapshots and clears that list, appends it under a file lock,
 * and after a write schedules another flush in 30 seconds. When the file grows past 20 MiB it is
 * trimmed to about its last 10 MiB, cut at a line boundary.
 */
package com.velbeno.gifshow.debuglog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velbeno.utility.io.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LogWriteHandler extends Handler
{
    final FileLogger logger;

    public LogWriteHandler(FileLogger logger, Looper looper)
    {
        super(looper);
        this.logger = logger;
    }

    // 1: 缓存一条日志; 2: 把缓存的日志写入文件
    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 2:
                // An empty list ends the periodic cycle: no 30-second follow-up is queued until a
                // later batch of ten triggers a flush.
                if (!logger.pendingLogs.isEmpty())
                {
                    // Copying before clearing gives writeLogs a fixed batch, separate from the
                    // list that later messages refill.
                    List<String> logs = new ArrayList<String>();
                    logs.addAll(logger.pendingLogs);
                    logger.pendingLogs.clear();
                    writeLogs(logs);
                    sendEmptyMessageDelayed(2, 30000L);
                }
                return;
            case 1:
                String log = (String) message.obj;
                if (!TextUtils.isEmpty(log))
                {
                    logger.pendingLogs.add(log);
                    // For example, the tenth buffered line queues an immediate flush; earlier
                    // lines wait for a pending 30-second flush if one is scheduled.
                    if (logger.pendingLogs.size() >= 10)
                        sendEmptyMessage(2);
                }
                break;
        }
    }

    private static void writeLogs(List<String> logs)
    {
        File logFile = FileLogger.getLogFile();
        if (logFile != null)
        {
            FileOutputStream out = null;
            OutputStreamWriter writer = null;
            FileChannel chl = null;
            try
            {
                // Append mode keeps earlier content; strings are written unchanged, so each caller
                // must supply its own line ending.
                out = new FileOutputStream(logFile, true);
                writer = new OutputStreamWriter(out, "utf-8");
                chl = out.getChannel();
                // Takes an exclusive lock on the whole file; the lock is released when the channel
                // or stream closes.
                chl.lock();
                Iterator<String> iterator = logs.iterator();
                while (iterator.hasNext())
                {
                    String log = iterator.next();
                    writer.write(log);
                }
                writer.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                FileUtil.closeQuietly(out);
                FileUtil.closeQuietly(writer);
                FileUtil.closeQuietly(chl);
            }
            // 超过 20MB 时裁剪
            if (logFile.length() > 20971520L)
            {
                trimLogFile(logFile);
            }
        }
    }

    // 只保留文件末尾约 10MB, 从下一个完整行开始
    private static void trimLogFile(File logFile)
    {
        // For example, a 25 MiB file gives 15 MiB to drop, which leaves at most 10 MiB.
        long bytesToRemove = logFile.length() - 10485760L;
        if (bytesToRemove > 0L)
        {
            File tmp = new File(logFile.getPath() + ".temp");
            // Content is read from a copy because the next lines truncate logFile by opening it
            // without append.
            FileUtil.copyFile(logFile, tmp);
            FileInputStream in = null;
            FileOutputStream out = null;
            FileChannel chl = null;
            try
            {
                in = new FileInputStream(tmp);
                out = new FileOutputStream(logFile);
                chl = out.getChannel();
                chl.lock();
                long skipped = in.skip(bytesToRemove);
                if (skipped != bytesToRemove)
                {
                    return;
                }
                // Skips the rest of the line the cut landed in, so the kept part starts at a full
                // line; a '\n' byte never occurs inside a UTF-8 multi-byte sequence.
                for (int c = in.read(); c != -1; c = in.read())
                {
                    if ((char) c == '\n')
                    {
                        break;
                    }
                }
                byte[] buffer = new byte[8192];
                do
                {
                    int len = in.read(buffer);
                    if (len != -1)
                        out.write(buffer, 0, len);
                    else
                        break;
                } while (true);
                out.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                FileUtil.closeQuietly(in);
                FileUtil.closeQuietly(out);
                FileUtil.closeQuietly(chl);
                // The temporary copy is removed on every path, including an exception.
                tmp.delete();
            }
        }
    }
}
