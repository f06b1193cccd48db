/*
 * Finds a class's first generic superclass type argument by reflection, and fetches
 * AndroidViewModels from the provider that BaseApp exposes, for both activities and fragments.
 */
package com.telrovik.dvCom.yh.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import com.telrovik.dv.base.BaseApp
import java.lang.reflect.ParameterizedType

/**
 * ## 通过反射得到父类的第一个泛型参数类型
 */
fun <VM> getVmClazz(obj: Any): VM {
    // Example: for class A : Base<MyVm>() it returns MyVm's Class. It throws ClassCastException if
    // the direct superclass has no type arguments.
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as VM
}

inline fun <reified VM : AndroidViewModel> AppCompatActivity.getAppViewModel(): VM {
    return (application as? BaseApp)?.let {
        // A NullPointerException is thrown when the Application is not a BaseApp.
        it.getAppViewModelProvider().get(VM::class.java)
    } ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
}

inline fun <reified VM : AndroidViewModel> Fragment.getAppViewModel(): VM {
    return (requireActivity().application as? BaseApp)?.let {
        it.getAppViewModelProvider().get(VM::class.java)
    } ?: throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
}
