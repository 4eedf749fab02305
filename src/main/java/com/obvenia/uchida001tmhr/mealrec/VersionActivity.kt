package com.obvenia.uchida001tmhr.mealrec

import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class VersionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_version)
        val viewVersionCopyrights: TextView = findViewById(R.id.textViewVersionCopyrights)
        val pm = packageManager
        // If the package lookup throws NameNotFoundException, onCreate returns early and the text
        // view keeps whatever the layout gives it.
        val appVersionStr: String = try {
            pm.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        val resources: Resources = this.resources
        val app_name: String = resources.getString(R.string.app_name)
        val version: String = resources.getString(R.string.version)
        val copyright: String = resources.getString(R.string.copyright)
        // The parts are joined with no spaces added, so any spacing must come from the string
        // resources themselves.
        viewVersionCopyrights.text =
            app_name + version + appVersionStr + "\n" + copyright

    }
}
