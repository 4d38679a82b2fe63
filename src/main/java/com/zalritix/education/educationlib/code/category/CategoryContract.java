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
		 * grade_id is a long while course_id is an int. page selects which page of courses to
		 * load.
		 */
		void loadCourses(long grade_id, int course_id, int page);

		/**
		 * The course id here is a String, unlike the int course_id used in loadCourses.
		 */
		void loadCourseDetail(long grade_id, String edu_course_id);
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
