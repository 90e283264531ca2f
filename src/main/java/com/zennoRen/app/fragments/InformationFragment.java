/*
 * Information menu screen with four tappable rows, each starting its own activity. onViewCreated
 * finds the rows and makes this fragment their click listener, onClick dispatches on the view id,
 * and each handler builds an explicit Intent and starts it from the hosting activity.
 */
package com.zennoRen.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennoRen.app.AboutActivity;
import com.zennoRen.app.Activity.HowToUseActivity;
import com.zennoRen.app.FAQActivity;
import com.zennoRen.app.InsuranceActivity;
import com.zennoRen.app.R;

public class InformationFragment extends Fragment implements View.OnClickListener {

 /**
  * Row views from fragment_information, all sharing this fragment as their OnClickListener.
  */
 View insurance_view,faq_view,about_us_view,howtouse_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("");
        insurance_view=view.findViewById(R.id.insurance_view);
        faq_view=view.findViewById(R.id.faq_view);
        about_us_view=view.findViewById(R.id.about_us_view);
        howtouse_view=view.findViewById(R.id.howtouse_view);

        insurance_view.setOnClickListener(this);
        faq_view.setOnClickListener(this);
        about_us_view.setOnClickListener(this);
        howtouse_view.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only the four row ids lead anywhere; any other id falls to default and is ignored.
        switch (v.getId()) {
            case R.id.insurance_view:
                handleInsuranceClick();
                break;
            case R.id.faq_view:
                handleFAQClick();
                break;
            case R.id.about_us_view:
                handleAboutUsClick();
                break;
            case R.id.howtouse_view:
                handleHowtouseClick();
                break;

            default:
                break;
        }
    }

    /**
     * Each handler builds the explicit Intent from the fragment's context and launches it through
     * the hosting activity, so it relies on the fragment being attached when the click arrives.
     */
    void handleInsuranceClick(){
        Intent insuranceIntent=new Intent(getContext(), InsuranceActivity.class);
        getActivity().startActivity(insuranceIntent);

    }
   void handleFAQClick(){
        Intent faqIntent=new Intent(getContext(), FAQActivity.class);
        getActivity().startActivity(faqIntent);
    }
   void handleAboutUsClick(){
        Intent aboutusIntent=new Intent(getContext(), AboutActivity.class);
        getActivity().startActivity(aboutusIntent);
    }

   void handleHowtouseClick(){
        Intent howtouseIntent=new Intent(getContext(), HowToUseActivity.class);
        getActivity().startActivity(howtouseIntent);
    }
}
