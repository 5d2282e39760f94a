/*
 * Builds a multi-select category picker. The constructor adds one checkbox per category to
 * catContainer, and under each category that has industries it adds an indented gray checkbox per
 * inner category, linked to its parent through mainCheck. Checking an inner box unchecks its
 * parent. On OK, onClick turns the checked boxes into a Category list, passes it to
 * catSelectedInterface and dismisses the dialog; Cancel only dismisses.
 */
package hu.velvatro.gostore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.renralor.android.gostore.R;
import org.renralor.android.gostore.entities.Category;
import org.renralor.android.gostore.entities.InnerCategory;

public class CategoryDialog extends Dialog implements View.OnClickListener {
	ViewGroup catParent;
	Button catOkBtn;
	Button catCancelBtn;
	List<Category> categories;
	/**
	 * Receives the selection on OK; it must be set before OK is clicked, because onClick calls it
	 * without a null check.
	 */
	public CatSelectedInterface catSelectedInterface;
	
	public CategoryDialog(Context context, List<Category> categories) {
		super(context);
		this.categories = categories;
		
		setContentView(R.layout.category_dialog);
		
		setTitle(getContext().getString(R.string.tv_kategoriak));
		
		catParent = (ViewGroup) findViewById(R.id.catContainer);
		catOkBtn = (Button) findViewById(R.id.catOkBtn);
		catOkBtn.setOnClickListener(this);
		catCancelBtn = (Button) findViewById(R.id.catCancelBtn);
		catCancelBtn.setOnClickListener(this);
		
		for(Category cat : categories) {
			final CategoryCheck cb = new CategoryCheck(getContext());
			cb.setText(cat.name);
			cb.setTag(cat.id);
			catParent.addView(cb);
			
			if(cat.industries != null) {
				
				// The id tag is replaced, so a parent with industries carries its InnerCategory
				// array, and onClick reports the whole array when that parent is checked.
				cb.setTag(cat.industries);
				
				for(final InnerCategory innerCat : cat.industries) {
					final CategoryCheck innerCheck = new CategoryCheck(getContext());
					innerCheck.setText(innerCat.name);
					innerCheck.setTextColor(Color.GRAY);
					innerCheck.mainCheck = cb;
					
					innerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Only checking an inner box clears the parent; checking the parent
							// leaves its inner boxes as they are.
							if(isChecked)
								innerCheck.mainCheck.setChecked(false);
						}
					});
					
					innerCheck.setTag(innerCat.id);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// A 30-pixel left margin makes inner boxes read as children of the box above.
					params.leftMargin = 30;
					innerCheck.setLayoutParams(params);
					
					catParent.addView(innerCheck);
				}
			}
		}
		
	}
	
	
	/**
	 * A CheckBox that can point to its parent box; mainCheck stays null for top-level categories.
	 */
	public static class CategoryCheck extends CheckBox {
		public CategoryCheck mainCheck;
		
		public CategoryCheck(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public CategoryCheck(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public CategoryCheck(Context context) {
			super(context);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(catOkBtn)) {
			List<Category> selectedCats = new ArrayList<Category>();
			for(int i=0; i<catParent.getChildCount(); i++) {
				// The cast relies on every child of catContainer being a box added by the
				// constructor.
				CategoryCheck cb = (CategoryCheck) catParent.getChildAt(i);
				// An inner box under a checked parent is already reported with the parent's list.
				if(cb.isChecked() && !(cb.mainCheck != null && cb.mainCheck.isChecked())) {
					
					// Example: parent A has industries X(5) and Y(6). Checking only A yields X and
					// Y from the array, while checking X unchecks A and yields X alone.
					if( cb.getTag() instanceof Integer ) {
						Log.i("Click after, selected ID:", cb.getTag().toString());
						selectedCats.add(new Category(cb.getText().toString(), Integer.parseInt(cb.getTag().toString())));
					} else if(cb.getTag() instanceof InnerCategory[]) {
						Log.i("Click after, selected LIST:", "" + cb.getTag());
						InnerCategory[] innerCats = (InnerCategory[]) cb.getTag();
						for(int k=0; k<innerCats.length; k++)
							selectedCats.add(new Category(innerCats[k].name, innerCats[k].id));
					}
				}
			}
			catSelectedInterface.handleCateSelectedInterface(selectedCats);
			dismiss();
		} else if(v.equals(catCancelBtn)) {
			dismiss();
		}
	}
	
	public interface CatSelectedInterface {
		void handleCateSelectedInterface(List<Category> selectedCats);
	}
}
