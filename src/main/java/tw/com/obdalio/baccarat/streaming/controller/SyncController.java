/*
 * Builds a tree of view controllers that relay table events. Each instance holds a BAService and
 * an ordered list of child controllers, and every on* callback passes the same Table to each child
 * in the order they were added. Subclasses override the callbacks to react or to filter by table,
 * and call the super method to pass the event on down the tree.
 */
package tw.com.obdalio.baccarat.streaming.controller;

import android.content.Context;
import android.view.View;

import com.prilario.android.view.ViewController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tw.com.obdalio.baccarat.streaming.service.BAService;
import tw.com.obdalio.baccarat.streaming.service.entity.Table;

public class SyncController extends ViewController {
	private BAService mService;
	/**
	 * Children are kept in the order they were added, and duplicates are kept, so a controller
	 * added twice receives each event twice.
	 */
	private ArrayList<SyncController> mSubControllerList;

	public SyncController(BAService service, Context c, int layoutId){
		super(c,layoutId);
		ini(service);
	}

	public SyncController(BAService service, Context c, View parent, int id) {
		super(c,parent,id);
		ini(service);
	}

	private void ini(BAService service){
		mService = service;
		mSubControllerList = new ArrayList<SyncController>();
	}

	protected BAService getService(){
		return mService;
	}

	public void addSubController(SyncController controller){
		mSubControllerList.add(controller);
	}

	public void removeSubController(SyncController controller){
		// Removes only the first entry equal to the argument. Removing a controller that is not in
		// the list leaves the list unchanged.
		mSubControllerList.remove(controller);
	}

	public int getSubControllerCount(){
		return mSubControllerList.size();
	}

	public List<SyncController> getSubControllerList(){
		// Returns the live list rather than a copy, so changes made through it change which
		// controllers receive later events.
		return mSubControllerList;
	}

	private Iterator<SyncController> getSubControllerIterator(){
		return mSubControllerList.iterator();
	}

	/**
	 * Dispatch walks the list's iterator, so adding or removing a child from inside a callback
	 * during this loop makes ArrayList throw ConcurrentModificationException.
	 */
	public void onInitial(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onInitial(table);
		}
	}

	public void onTableDisplay(Table table){
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onTableDisplay(table);
		}
	}

	public void onTableStatus(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onTableStatus(table);
		}
	}

	public void onTableStart(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onTableStart(table);
		}
	}

	public void onTableGame(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onTableGame(table);
		}
	}

	public void onTableInfo(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onTableInfo(table);
		}
	}

	public void onGameInfo(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onGameInfo(table);
		}
	}

	public void onGameStatus(Table table) {
		Iterator<SyncController> list = getSubControllerIterator();
		while(list.hasNext()){
			list.next().onGameStatus(table);
		}
	}
}
