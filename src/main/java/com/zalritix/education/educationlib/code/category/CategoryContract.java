package com.zalritix.education.educationlib.code.category;

import com.zalritix.education.baselib.base.ZalritixBasePresenter;
import com.zalritix.education.baselib.base.ZalritixBaseView;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCategoryProgramBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixLessonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the category screens' view interfaces. Every view is driven by the same
 * CategoryPresenter.
 */
public class CategoryContract {

	public interface CategoryPresenter extends ZalritixBasePresenter {

		void loadCategories();

		/**
		 * categoryId is a long while pageNo and pageSize are ints. pageNo selects which page of
		 * courses to load.
		 */
		void loadCourses(long categoryId, int pageNo, int pageSize);

		/**
		 * The course id is a long, and the user is given by phone number as a String.
		 */
		void loadCourseDetail(long courseId, String userPhone);
	}

	public interface CategoryListView extends ZalritixBaseView<CategoryPresenter> {

		void showCategories(List<ZalritixCategoryBean.CategorysBean> categories);

		void showError(String msg);
	}

	public interface CourseProgramView extends ZalritixBaseView<CategoryPresenter> {

		void showCoursePrograms(List<ZalritixCategoryProgramBean.CoursesBean> courses);

		void showError(String msg);
	}

	public interface CourseDetailView extends ZalritixBaseView<CategoryPresenter> {

		void showCourseDetail(ZalritixCourseDetailBean course);

		void showError(String msg);
	}

	public interface LessonListView extends ZalritixBaseView<CategoryPresenter> {

		void showLessons(ArrayList<ZalritixLessonBean> lessons);

		void showError(String msg);
	}

	public interface StringListView extends ZalritixBaseView<CategoryPresenter> {

		void showNames(ArrayList<String> names);

		void showError(String msg);
	}

	/**
	 * Shows a text message, or an error when it could not be fetched.
	 */
	public interface MessageView extends ZalritixBaseView<CategoryPresenter> {

		void showError(String msg);

		void showNotice(String msg);
	}
}
