package com.zaldetro.android.livewallpaper.icswallpaper.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.zaldetro.android.livewallpaper.commons.preference.ColorPickerView;
import com.zaldetro.android.livewallpaper.commons.preference.ColorPreferenceHandler;
import com.zaldetro.android.livewallpaper.commons.preference.ColorgradientPickerView;
import com.zaldetro.android.livewallpaper.commons.preference.ColorgradientPreferenceHandler;
import com.zaldetro.android.livewallpaper.icswallpaper.LayoutIds;
import com.zaldetro.android.livewallpaper.icswallpaper.ViewIds;

/**
 * this is a part view where settings can be made over a layer.
 * 
 */
public final class LayerSettingsView extends LinearLayout implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LayerChangeListener,
		ColorPreferenceHandler, ColorgradientPreferenceHandler {
	/**
	 * All reads and writes of layer state in this view go through the configuration; this view
	 * registers itself on it as change listener while attached to a window.
	 */
	EffectLayerConfiguration configuration;

	ToggleButton visibleToggle;

	LinearLayout details;

	Button colorButton;
	Button colorgradientButton;

	PercentSlider countSlider;
	PercentSlider sizeSlider;

	TextView labelCount;
	TextView labelSize;

	ToggleButton additiveToggle;

	ColorPreview colorPreview;
	ColorPreview colorgradientPreview;

	Activity activity;

	/**
	 * Fields from visibleToggle onward are assigned only when the configuration is customizable;
	 * otherwise this stays an empty vertical layout.
	 */
	public LayerSettingsView(Activity activity, EffectLayerConfiguration configuration) {
		super(activity);
		this.activity = activity;
		this.configuration = configuration;

		setOrientation(LinearLayout.VERTICAL);

		// only customizable layers get the settings layout filled with the
		// layer's data
		if (configuration.isCustomizable()) {

			// inflate the view
			LayoutInflater inflater = LayoutInflater.from(activity);
			// Attaching to this view (third argument true) lets the findViewById calls below find
			// the inflated children.
			inflater.inflate(LayoutIds.layerSettings, this, true);

			// set name...
			((TextView) findViewById(ViewIds.layerName)).setText(configuration.getName());

			visibleToggle = (ToggleButton) findViewById(ViewIds.visibleToggle);
			details = (LinearLayout) findViewById(ViewIds.detailsLayout);

			colorButton = (Button) findViewById(ViewIds.colorButton);
			colorgradientButton = (Button) findViewById(ViewIds.colorgradientButton);

			countSlider = new PercentSlider((SeekBar) findViewById(ViewIds.countSeekBar));
			sizeSlider = new PercentSlider((SeekBar) findViewById(ViewIds.sizeSeekBar));

			labelCount = (TextView) findViewById(ViewIds.countLabel);
			labelSize = (TextView) findViewById(ViewIds.sizeLabel);

			colorButton.setOnClickListener(this);
			colorgradientButton.setOnClickListener(this);

			visibleToggle.setChecked(configuration.visible);

			if (!configuration.visible) {
				details.setVisibility(GONE);
			}
			// Attached after setChecked, so the initial state is not written back to the configuration
			// and does not toggle the details section.
			visibleToggle.setOnCheckedChangeListener(this);

			// Slider values are percents of the multipliers: with count_maxMultiplier 3 and
			// count_multiplier 1.5 the max is 300 and the value 150, shown as "150%". The int cast
			// truncates rather than rounds.
			countSlider.setMax(configuration.count_maxMultiplier * 100);
			countSlider.setMin(10);
			countSlider.setValue((int) (configuration.count_multiplier * 100));
			countSlider.setOnSeekBarChangeListener(this);

			// The label is filled here because the value was set before this view was registered
			// for progress changes.
			labelCount.setText("" + countSlider.getValue() + "%");

			sizeSlider.setMax(configuration.size_maxMultiplier * 100);
			// Size has a floor of 30 percent, count one of 10.
			sizeSlider.setMin(30);
			sizeSlider.setValue((int) (configuration.size_multiplier * 100));
			sizeSlider.setOnSeekBarChangeListener(this);

			labelSize.setText("" + sizeSlider.getValue() + "%");

			additiveToggle = (ToggleButton) findViewById(ViewIds.additiveToggle);
			additiveToggle.setChecked(configuration.additive);
			additiveToggle.setOnCheckedChangeListener(this);

			colorPreview = (ColorPreview) findViewById(ViewIds.colorPreview);
			colorPreview.setColor(configuration.color);
			colorPreview.setClickable(true);
			colorPreview.setOnClickListener(this);

			colorgradientPreview = (ColorPreview) findViewById(ViewIds.colorgradientPreview);
			colorgradientPreview.setClickable(true);
			colorgradientPreview.setOnClickListener(this);

			// load the stored gradient into the preview if the gradient can be
			// changed for the layer.
			if (configuration.colorgradient_changeable) {
				ParticleEmitter.GradientColorValue grad = new ParticleEmitter.GradientColorValue();
				grad.load(configuration.getStoredColorgradient());
				colorgradientPreview.setColorgradient(grad);
				// Besides the preview, this writes the loaded gradient back to the configuration
				// through its setColorgradient.
				setColorgradient(grad);
			}
			// if current color is not changeable, hide the color button
			// switch
			if (!configuration.color_changeable) {
				// Each flag below hides a whole row when false; the control inside keeps its
				// listener.
				findViewById(ViewIds.colorBar).setVisibility(GONE);
			}

			// if the visibility is not changeable, hide its
			// button switch
			if (!configuration.visible_changeable) {
				findViewById(ViewIds.visibleBar).setVisibility(GONE);
			}

			// if current count is not changeable, hide the count button
			// switch
			if (!configuration.count_changeable) {
				findViewById(ViewIds.countBar).setVisibility(GONE);
			}

			// if current size is not changeable, hide the size button
			// switch
			if (!configuration.size_changeable) {
				findViewById(ViewIds.sizeBar).setVisibility(GONE);
			}

			// if current colorgradient is not changeable, hide the
			// colorgradient button switch
			if (!configuration.colorgradient_changeable) {
				findViewById(ViewIds.colorgradientBar).setVisibility(GONE);
			}

			// if current additivebuttons is not changeable, hide the
			// additive button switch
			if (!configuration.additive_changeable) {
				findViewById(ViewIds.additiveBar).setVisibility(GONE);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the unregister in onDetachedFromWindow, so the configuration holds this view
		// only while it is attached.
		configuration.registerChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The visibility toggle's state also shows or hides the details section.
		if (buttonView == visibleToggle) {
			configuration.visible = isChecked;
            if (isChecked) details.setVisibility(VISIBLE);
            else details.setVisibility(GONE);
		} else if (buttonView == additiveToggle)  {
            configuration.setAdditive(isChecked);
        }
	}

	public void onClick(View v) {
		// The button and the preview open the same picker, with this view passed as its handler.
		if (v == colorButton || v == colorPreview) {

			ColorPickerView dlg = new ColorPickerView(this.getContext());
			dlg.setHandler(this);
			dlg.createDialog().show();

		}

		if (v == colorgradientButton || v == colorgradientPreview) {
			ColorgradientPickerView dlg = new ColorgradientPickerView(this.getContext(), this);

			dlg.createDialog().show();

		}

	}

	@Override
	protected void onDetachedFromWindow() {
		configuration.unregisterChangeListener(this);
		super.onDetachedFromWindow();
	}

	/**
	 * Only relabels while dragging; the configuration is updated once, when the touch ends.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == countSlider.getSeekBar()) {
			labelCount.setText("" + countSlider.getValue() + "%");
		}

		if (seekBar == sizeSlider.getSeekBar()) {
			labelSize.setText("" + sizeSlider.getValue() + "%");
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		if (seekBar == countSlider.getSeekBar()) {
			// Percent back to multiplier: 150 becomes 1.5f.
			configuration.setCount(countSlider.getValue() / 100f);
		}

		if (seekBar == sizeSlider.getSeekBar()) {
			configuration.setSize(sizeSlider.getValue() / 100f);
		}

	}

	@Override
	public void additiveChanged(boolean wasAdditive) {
		// do nothing
	}

	@Override
	public void colorChanged(int oldColor, final int newColor) {
		// Views may only be touched on the UI thread; runOnUiThread runs the updater at once when
		// called there and posts it otherwise.
		activity.runOnUiThread(new ColorUpdater(this, newColor));
	}

	@Override
	public void colorgradientChanged(ParticleEmitter.GradientColorValue oldGradient) {
		// Same hand-off as colorChanged, passing the old gradient.
		activity.runOnUiThread(new ColorgradientUpdater(this, oldGradient));
	}

	@Override
	public float countChanged(float oldCount, float newCount) {
		// Accepts the new count as given.
		return newCount;
	}

	@Override
	public void sizeChanged(float oldSize, float newSize) {
		// do nothing
	}

	@Override
	public int getDefaultColor() {
		return configuration.getDefaultColor();
	}

	@Override
	public ParticleEmitter.GradientColorValue getDefaultColorgradient() {
		return configuration.getDefaultColorgradient();
	}

	@Override
	public int getStoredColor() {
		return configuration.getStoredColor();
	}

	@Override
	public ParticleEmitter.GradientColorValue getStoredColorgradient() {
		return configuration.getStoredColorgradient();
	}

	@Override
	public void setColor(int color) {
		// Both setters update the configuration first and then the matching preview.
		configuration.setColor(color);
		colorPreview.setColor(color);
	}

	@Override
	public void setColorgradient(ParticleEmitter.GradientColorValue gradient) {
		configuration.setColorgradient(gradient);
		colorgradientPreview.setColorgradient(gradient);
	}

}
