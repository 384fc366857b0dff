/*
 * Wraps android.util.Log.e behind the switch E and splits any text longer than 4000 characters
 * into numbered chunks so none of it is cut off. e uses the caller's tag, while e2 uses the simple
 * class name of MyApplication.CONTEXT. Each chunk's tag has its chunk number appended.
 */
package com.dorrivik.huaihuatransit.app.util

import android.util.Log

import com.galtevia.cityinformation.activity.MyApplication

/**
 * {Log调用封装}
 */
object abLog {
    /**
     * 是否开启打印模式
     */
    var E: Boolean? = true


    /**
     * 显示Log
     *
     * @param tag
     * tag
     * @param text
     * 显示内容
     */
    fun e(tag: String, text: String) {
        // Logging is skipped when E is false, and E must not be null here.
        if (E!!) {
            //如果打印的内容大于一定的长度则分行打印，防止打印内容不全
            if (text.length > 4000) {
                var chunkCount = 0
                var i = 0
                while (i < text.length) {
                    // For 9000 characters, i takes the values 0, 4000 and 8000. Chunks tag1 and
                    // tag2 then hold 4000 characters each, and tag3 holds the last 1000.
                    chunkCount++
                    if (i + 4000 < text.length)
                        Log.e(tag + chunkCount, text.substring(i, i + 4000))
                    else
                        Log.e(tag + chunkCount, text.substring(i, text.length))
                    i += 4000
                }
            } else {
                Log.e(tag, text)
            }
        }
    }
    /**
     * Same splitting as e, but the tag comes from MyApplication.CONTEXT, which must already be set
     * when this is called.
     */
    fun e2(text: String) {
        if (E!!) {
            //如果打印的内容大于一定的长度则分行打印，防止打印内容不全
            if (text.length > 4000) {
                var chunkCount = 0
                var i = 0
                while (i < text.length) {
                    chunkCount++
                    if (i + 4000 < text.length)
                        Log.e(MyApplication.CONTEXT.javaClass.simpleName + chunkCount, text.substring(i, i + 4000))
                    else
                        Log.e(MyApplication.CONTEXT.javaClass.simpleName + chunkCount, text.substring(i, text.length))
                    i += 4000
                }
            } else {
                Log.e(MyApplication.CONTEXT.javaClass.simpleName, text)
            }
        }
    }
}
