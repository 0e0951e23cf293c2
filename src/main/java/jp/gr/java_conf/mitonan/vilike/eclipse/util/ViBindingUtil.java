/*
 * Temporarily removes key bindings made of more than one keystroke, and later adds the same
 * bindings back. It targets those in the vilike scheme's hierarchy whose context chain reaches the
 * vilike context's parent. removeBindingOfMultiKey rebuilds the shared static list through
 * initial() and then removes each entry. restoreBindingOfMultiKey re-adds whatever that list
 * holds, so it restores only after a removal. Both act only when the workbench's binding service
 * is the internal BindingService implementation.
 */
package jp.gr.java_conf.mitonan.vilike.eclipse.util;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.mitonan.vilike.ViLikePlugin;
import jp.gr.java_conf.mitonan.vilike.eclipse.logging.Log;

import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.commands.contexts.Context;
import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.bindings.Scheme;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.internal.keys.BindingService;
import org.eclipse.ui.keys.IBindingService;

public class ViBindingUtil {

  /**
   * Kept only when the workbench service is the internal BindingService, whose removeBinding and
   * addBinding are used; otherwise it stays null and both public methods do nothing.
   */
  private static BindingService bindingService;
  private static List<Binding> disableBindingList = new ArrayList<>();

  /**
   * キーバインドの内、複数キーによるバインドを無効にします。
   *
   */
  public static void removeBindingOfMultiKey() {

    // 初期化
    initial();

    if (bindingService != null) {
      Log log = Log.getLog(ViBindingUtil.class);
      // initial() has just cleared and refilled the list, so only bindings found by this call are
      // logged and removed.
      for (Binding binding : disableBindingList) {
        log.warn("disable binding :" + binding);
        bindingService.removeBinding(binding);
      }
    }
  }

  /**
   * キーバインドの内、複数キーによるバインドを元に戻します。
   *
   */
  public static void restoreBindingOfMultiKey() {

    if (bindingService != null) {
      // Before any removal the list is empty and nothing is added.
      for (Binding binding : disableBindingList) {
        bindingService.addBinding(binding);
      }
    }
  }

  @SuppressWarnings("restriction")
  private static void initial() {

    if (disableBindingList == null) {
      disableBindingList = new ArrayList<>();
    }
    disableBindingList.clear();

    IBindingService bs = ViLikePlugin.getDefault()
        .getWorkbench().getService(IBindingService.class);
    IContextService cs = ViLikePlugin.getDefault()
        .getWorkbench().getService(IContextService.class);

    // すべてのバインディングを取得し、そのうち、複数キーに割当られたバインドを対象とする
    for (Binding binding : bs.getBindings()) {
      // vilikeのスキームおよびコンテキストの階層に所属するバインドが対象
      if (isDisableOnMultiKeyBinding(bs, cs, binding)) {
        disableBindingList.add(binding);
      }
    }

    if (bs instanceof BindingService) {
      bindingService = (BindingService) bs;
    }
  }

  private static boolean isDisableOnMultiKeyBinding(IBindingService bs,
      IContextService cs, Binding binding) {

    if (!isSameHierarchyScheme(bs, ViLikePlugin.VILIKE_KEY_CONFIGURATION_ID,
        getSchemeIdList(bs, binding))) {
      return false;
    }
    if (!isSameHierarchyContext(cs,
        ViLikePlugin.VILIKE_CONTEXT_ID, getContextIdList(cs, binding))) {
      return false;
    }
    // Reached only when scheme and context match; a sequence of two or more key strokes, such as
    // Ctrl+X then K, qualifies.
    TriggerSequence triggerSequence = binding.getTriggerSequence();
    if (1 < triggerSequence.getTriggers().length) {
      return true;
    }
    return false;
  }

  /**
   * 同一スキームの階層内にあるか否か判定します。
   */
  private static boolean isSameHierarchyScheme(IBindingService bs,
      String schemeId, List<String> bindingSchemeIdList) {

    boolean result = false;
    // Walks from the given scheme up through its parents, matching when any of them is the
    // binding's scheme, so a binding in an ancestor of the vilike scheme qualifies. An unknown
    // scheme id ends the walk with false.
    Scheme scheme = bs.getScheme(schemeId);
    if (scheme == null) {
      return result;
    }
    if (bindingSchemeIdList.contains(schemeId)) {
      return true;
    } else {
      String parentId = getParentSchemeId(scheme);
      if (parentId != null) {
        result = isSameHierarchyScheme(bs, parentId, bindingSchemeIdList);
      }
    }
    return result;
  }

  /**
   * 同一コンテキストの階層内にあるか否か判定します。
   */
  private static boolean isSameHierarchyContext(IContextService cs,
      String baseContextId, List<String> bindingContextIdList) {

    boolean result = false;

    // Only the vilike context's parent is tested, against the binding's context and all its
    // ancestors: a binding in that parent or any context below it matches. A missing parent gives
    // null, which the list never holds, so the result is false.
    String parentContextId = getParentContextId(cs, baseContextId);
    if (bindingContextIdList.contains(parentContextId)) {
      result = true;
    }
    return result;
  }

  private static List<String> getSchemeIdList(IBindingService bs,
      Binding binding) {
    // A one-element list holding the binding's own scheme id; parents are followed from the vilike
    // side instead.
    List<String> schemeIdList = new ArrayList<>();
    String schemeId = binding.getSchemeId();
    schemeIdList.add(schemeId);
    return schemeIdList;
  }

  private static List<String> getContextIdList(IContextService cs,
      Binding binding) {
    List<String> contextIdList = new ArrayList<>();
    String contextId = binding.getContextId();
    // Collects the binding's context and every ancestor; the walk ends when getParentId has no
    // parent or throws NotDefinedException, both giving null.
    while (contextId != null) {
      contextIdList.add(contextId);
      Context context = cs.getContext(contextId);
      contextId = getParentContextId(context);
    }
    return contextIdList;
  }

  /**
   * 親IDがあれば返します。<br>
   * 無ければnullを返します。
   */
  private static String getParentSchemeId(Scheme scheme) {

    String parentId = null;
    try {
      // An undefined scheme throws NotDefinedException, treated as having no parent, which ends
      // the recursion in isSameHierarchyScheme.
      parentId = scheme.getParentId();
    } catch (NotDefinedException ignore) {
    }
    return parentId;
  }

  /**
   * 親IDがあれば返します。<br>
   * 無ければnullを返します。
   */
  private static String getParentContextId(IContextService cs,
      String contextId) {

    // A null context is treated as having no parent.
    Context context = cs.getContext(contextId);
    if (context == null) {
      return null;
    }

    return getParentContextId(context);
  }

  private static String getParentContextId(Context context) {

    String parentId = null;
    try {
      parentId = context.getParentId();
    } catch (NotDefinedException ignore) {
    }
    return parentId;
  }
}
