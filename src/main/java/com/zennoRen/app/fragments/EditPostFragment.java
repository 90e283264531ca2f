package com.zennoRen.app.fragments;

public class EditPostFragment extends MyFragment {
}
