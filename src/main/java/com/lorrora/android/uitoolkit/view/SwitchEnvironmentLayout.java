/*
 * A row for choosing a runtime environment. After inflation it reads the current environment name
 * and value from EnvironmentConfig and finds its title and content text children. A click anywhere
 * on the row becomes an onEnvironmentSelected call carrying the name and value of the environment
 * item field.
 */
package com.lorrora.android.uitoolkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;
import com.lorrora.android.uitoolkit.view.environment.EnvironmentConfig;

public class SwitchEnvironmentLayout extends RelativeLayout {

    private EnvironmentConfig.EnvironmentItem environment;
    private TextView contentView;
    private TextView titleView;
    private String environmentValue;
    private String environmentName;
    private EnvironmentConfig.EnvironmentSelectListener environmentClickListener;

    public SwitchEnvironmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchEnvironmentLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        environmentName = EnvironmentConfig.getEnvironmentName();
        environmentValue = EnvironmentConfig.getEnvironmentValue();

        contentView = (TextView) findViewById(R.id.content);
        titleView = (TextView)findViewById(R.id.title);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the item held in environment, not the name and value strings
                // read from EnvironmentConfig above.
                if (environmentClickListener != null) {
                    environmentClickListener.onEnvironmentSelected(environment.name, environment.value);
                }
            }
        });
    }
}
