/*
 * One page of the welcome guide. Once its view exists, it picks a picture from the type argument
 * set by WelComeActivity. Only type 3 shows the enter button. Tapping it stores isFirst as true so
 * later launches skip the guide, then opens LoginActivity and finishes the host activity.
 */
package com.galtevia.cityinformation.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.galtevia.cityinformation.R
import com.galtevia.cityinformation.activity.LoginActivity
import com.galtevia.cityinformation.uitls.SPUtil

class WelComeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs here because it reads view, which is only available after onCreateView has
        // returned.
        init()
    }

    private fun init() {
        // The button starts hidden so pages 0 to 2 never show it, though the listener is attached
        // on every page.
        view!!.findViewById<TextView>(R.id.tv_enter).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_enter).setOnClickListener {
            SPUtil.putBoolean(activity, "isFirst", true)
            startActivity(Intent(activity, LoginActivity::class.java))
            activity!!.finish()
        }
        // arguments!! throws if the fragment was created without a bundle. A type outside 0..3
        // keeps the layout's default image and a hidden button.
        val type = arguments!!.getInt("type")
        if (type == 0) {
            view!!.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_welcome1)
        } else if (type == 1) {
            view!!.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_welcome2)
        } else if (type == 2) {
            view!!.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_welcome3)
        } else if (type == 3) {
            view!!.findViewById<TextView>(R.id.tv_enter).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.ic_welcome4)
        }

    }

}
