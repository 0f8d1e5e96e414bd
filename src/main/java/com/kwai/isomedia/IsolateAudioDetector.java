/*
 * Loads a native audio-matching model from three files and checks audio templates against it
 * through JNI. initModel returns a handle that checkMatch uses and cleanModel releases, so calls
 * must follow that order. readFile turns a stream into a byte array for these calls, and main is a
 * console harness that runs the whole sequence.
 */
package com.kwai.isomedia;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class IsolateAudioDetector {
    /**
     * Builds a model from the params, symbol and meta bytes and returns the handle later passed to
     * checkMatch and cleanModel.
     */
    public static native long initModel(final byte[] arr1, final byte[] arr2, final byte[] arr3);
    public static native int checkMatch(long model_handle, final byte[] arr1, int threshold);
    public static native boolean cleanModel(long model_handle);
    
    static {
        System.loadLibrary("dIsolateAudioDetector");
    }
    
    // 阻塞操作，请自行开新线程
    public static byte[] readFile(InputStream inputStream) {
        // Stays null if reading fails, so callers get null rather than a partial array.
        byte[] data = null;
        try{
            List<Byte> buffer = new ArrayList<Byte>();
            byte[] tmp = new byte[1024];
            int count;
            // Reads 1 KB chunks until read returns 0 or less (-1 at end of stream), boxing each
            // byte into the list.
            while((count = inputStream.read(tmp)) > 0){
                for(int i = 0; i < count; ++i){
                    buffer.add(tmp[i]);
                }
            }
            data = new byte[buffer.size()];
            for(int i = 0; i < buffer.size(); ++i){
                data[i] = buffer.get(i);
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
        }finally {
            // The stream is closed on both success and failure, so callers must not reuse it.
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return data;
    }
    
    /**
     * Expects the params, symbol-json and meta file paths in that order; fewer than three
     * arguments only prints the usage line.
     */
    public static void main(String[] args){
        if(args.length < 3){
            System.out.println("usage: java IsolateAudioDetector.class mxnet.params mxnet-symbol.json meta.conf");
            return;
        }
        long model_handle = 0;
        try {
            // load 模型
            do {
                byte[] params = readFile(new FileInputStream(args[0]));
                byte[] symbol = readFile(new FileInputStream(args[1]));
                byte[] meta = readFile(new FileInputStream(args[2]));
                model_handle = initModel(params, symbol, meta);
            } while (false);
            
            // 测试 模板
            do{
                // Each prompt expects a file name followed by an integer threshold; a non-integer
                // threshold throws and ends the loop.
                Scanner scanner = new Scanner(System.in);
                System.out.print("template file all done.\ninput test file:> ");
                System.out.flush();
                
                try {
                while (scanner.hasNext()){
                    String testFile = scanner.next();
                    int testThreshold = scanner.nextInt();
                    byte[] template = readFile(new FileInputStream(testFile));
                    int match = checkMatch(model_handle, template, testThreshold);
                    System.out.println("match result: " + match);
                    System.out.print("input test file:> ");
                    System.out.flush();
                }
                } finally {
                // Runs even when a test iteration throws, so the native model is released whenever
                // the loop ends.
                cleanModel(model_handle);
                scanner.close();
                }
            }while (false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
