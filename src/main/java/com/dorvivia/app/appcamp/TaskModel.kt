/*
 * TaskModel fetches an offer list from the SDK's internal API on the IO dispatcher, reorders it,
 * tags some entries, precomputes their coin text and publishes the list through LiveData. loadData
 * holds the whole pipeline. It raises loadingLiveData, then calls arrangeOffers before tagging
 * itemType and before calculateTheTotalNumberOfGoldCoins. Observers of offersLiveData receive
 * either the processed list or null on an empty response or an exception. The finally block lowers
 * loadingLiveData on every path.
 */
package com.dorvivia.app.appcamp

import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.callevex.play.sdk.PlaySDk
import com.dorvivia.app.appcamp.DisplayUtils.dpToPx
import comparator.OfferSortComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TaskModel : ViewModel() {
    val offersLiveData = MutableLiveData<ArrayList<CpOfferData>?>()
    val coinsLiveData = MutableLiveData<Any?>()
    val loadingLiveData = MutableLiveData<Boolean>()

    val storePackageName = "com.android.vending"
    var loadJob: Job? = null

    fun loadData() {
        // A call made while a load is still running is ignored, while a finished or cancelled job
        // lets a new load start.
        if (loadJob?.isActive == true) return

        loadJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // postValue is required here because this block runs off the main thread.
                loadingLiveData.postValue(true)
                try {
                    // If no instance exists, the !! throws, and the catch below posts null.
                    val sdk = PlaySDk.getInstance()!!
                    val param = JSONObject().apply {
                        val isStoreInstalled =
                            isPackageInstalled(App.mContext, storePackageName)
                        // "ng" is "0" when the Play Store package is found among installed apps
                        // and "1" otherwise.
                        put("ng", if (isStoreInstalled) "0" else "1")
                        put("ge", "0")
                    }
                    val ret =
                        sdk.useInternalAPIRequest(param, api.StringUtils.appendSdkValue(StringBuilder(), "gx/ol/v1"))
                    // A null or empty response posts null and leaves early, and the finally block
                    // still clears the loading flag.
                    if (TextUtils.isEmpty(ret)) {
                        offersLiveData.postValue(null)
                        return@withContext
                    }
                    // data may be null, and arrangeOffers and forEach both accept null, so in that
                    // case null is posted as the list.
                    val dataList = Gson().fromJson(ret, BaseOfferList::class.java).data
                    arrangeOffers(this@TaskModel, dataList)
                    dataList?.forEach { offer ->
                        if (offer.loadLuck()) {
                            offer.itemType = 2
                        }
                    }
                    // The Boolean result is ignored, so a failure partway through still posts the
                    // list with only some offers computed.
                    calculateTheTotalNumberOfGoldCoins(dataList, false)
                    offersLiveData.postValue(dataList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    offersLiveData.postValue(null)
                } finally {
                    loadingLiveData.postValue(false)
                }
            }
        }
    }

    private suspend fun calculateTheTotalNumberOfGoldCoins(
        data: ArrayList<CpOfferData>?,
        newUI: Boolean
    ): Boolean = withContext(Dispatchers.IO) {
        // An exception from any offer stops processing of the remaining offers and makes the
        // result false.
        try {
            data?.forEach { offer ->
                offer.saveRewardAll()
                offer.calculateMoneyKW()
                offer.calculateMoneyKWOld()
                // newUI selects the pixel sizes passed to calculateTextForMoney, either
                // 14/12/20/16 dp with true or 24/16/24/21 dp with false.
                if (newUI) {
                    offer.calculateTextForMoney(
                        dpToPx(14f),
                        dpToPx(12f),
                        dpToPx(20f),
                        dpToPx(16f),
                        true
                    )
                } else {
                    offer.calculateTextForMoney(
                        dpToPx(24f),
                        dpToPx(16f),
                        dpToPx(24f),
                        dpToPx(21f),
                        false
                    )
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private suspend fun isPackageInstalled(
        appInstance: App,
        packageName: String?
    ): Boolean {
        return try {
            if (null == packageName) {
                return false
            }
            val pm: PackageManager =
                appInstance.getPackageManager()
            var result = false
            // The scan passes flags 0 and stops at the first package whose name matches exactly.
            for (info in pm.getInstalledApplications(0)) {
                if (TextUtils.equals(packageName, info.packageName)) {
                    result = true
                    break
                }
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        fun arrangeOffers(taskModel: TaskModel, dataList: ArrayList<CpOfferData>?) {
            // A null or empty list returns unchanged.
            if (dataList.isNullOrEmpty()) return
            
            // 若所有条目的 loadLuck() 都为 true，则全部 setClosed("0")
            val hasIncomplete = dataList.firstOrNull { !it.loadLuck() } != null
            if (!hasIncomplete) {
                dataList.forEach { offer ->
                    offer.isClosed = "0"
                }
            }

            // 依次按两种规则重新排序
            if (dataList.size > 1) {
                // sortWith is stable, so offers that comparator 3 rates equal keep the order
                // comparator 2 gave them.
                dataList.sortWith(OfferSortComparator(2))
            }
            if (dataList.size > 1) {
                dataList.sortWith(OfferSortComparator(3))
            }
        }
    }

}
