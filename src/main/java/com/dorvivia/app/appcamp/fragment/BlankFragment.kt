/*
 * Shows a scrolling list of offers from a TaskModel view model and reloads that data at several
 * points. The first onCreateView call inflates the layout, connects the RecyclerView to a
 * TaskAdapterList, and subscribes to the view model's LiveData. Only after that does it call
 * loadData. All views, the adapter and the view model are kept in fields, and later lifecycle
 * calls work through those fields. onResume and startSdkView each ask for another load.
 */
package com.dorvivia.app.appcamp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvivia.app.appcamp.R
import com.dorvivia.app.appcamp.TaskAdapterList
import com.dorvivia.app.appcamp.TaskModel
import y6.CheckToggleListener

class BlankFragment : BaseFragment() {
    @JvmField
    var rootView: View? = null
    @JvmField
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: TaskAdapterList? = null
    @JvmField
    var viewModel: TaskModel? = null
    @JvmField
    var emptyView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and reused on later calls
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_blank, container, false)
            recyclerView = rootView?.findViewById(R.id.listView)

            // With this fragment as the owner, every lookup returns the same TaskModel for as long
            // as the fragment's ViewModelStore lives.
            viewModel = ViewModelProvider(this).get(TaskModel::class.java)

            rootView!!.findViewById<View>(R.id.walletButton)?.setOnClickListener(
                CheckToggleListener(
                    3
                )
            )
            emptyView = rootView!!.findViewById(R.id.emptyView)
            adapter = TaskAdapterList(requireContext()) { taskItem, tag ->
            }
            recyclerView?.layoutManager = LinearLayoutManager(requireContext())
            recyclerView?.adapter = adapter
            // Tied to the fragment's lifecycle, as the view is kept and reused: updates pause while
            // the fragment is stopped or its view is destroyed, and go on when it is made again.
            viewModel?.offersLiveData?.observe(
                this,
                { offers ->
                    adapter?.updateData(offers)
                    // A null list and an empty list both show the empty view, because
                    // null?.isNotEmpty() is null, and null == true is false. A list with one or
                    // more offers hides the empty view.
                    if (offers?.isNotEmpty() == true) {
                        emptyView?.visibility = View.GONE
                    } else {
                        emptyView?.visibility = View.VISIBLE
                    }
                })
            viewModel?.loadingLiveData?.observe(this) {

            }
            viewModel?.coinsLiveData?.observe(this) { label ->

            }
            // This call comes after the observers are attached, so the adapter gets the first
            // result.
            viewModel?.loadData()
        }
        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after the first onCreateView, so loadData is called twice before
        // the list is first seen.
        viewModel?.loadData()
    }

    override fun startSdkView() {
        // If this runs before onCreateView has set viewModel, the safe call does nothing.
        viewModel?.loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val ZERO = 0
    }
}
