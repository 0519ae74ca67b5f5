/*
 * Drives one of several UI content blocks through a holder, chosen by the fixed kind, with target
 * and payload supplying that block's inputs. Kind 0 picks between two message screens and a
 * purchase screen from a premium check and a stored premium flag, starting a customer-info refresh
 * on the way. Kinds 1, 3, 5 and 6 run the same node emission sequence around different modifiers
 * and content. Kinds 2, 4 and the fallback hand straight to another function, and every kind
 * except 0 calls holder.R() instead when holder.O(...) returns false.
 */
package app.nordevio.ui

import A.C0_2
import A.G0_2
import A.I0_2
import A.S_2
import A.X0_2
import A.w0_2
import B2.B_2
import Z.H1_2
import Z.Q2_2
import Z.V1_2
import Z.x2_2
import Z.y_2
import b0.c0_2
import com.norvelio.nordevio.activities.ActivityPremium
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import d0.Y_2

/**
 * target and payload are untyped and each kind casts them its own way, so the pairing must match
 * the kind: kind 0 needs an ActivityPremium and a String, kind 6 an l0.e_2 and a String. A
 * mismatch shows up only as a ClassCastException inside invoke.
 */
class ComposeContentLambda(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Swaps the argument order so content lands in target and label in payload, which is where the
     * kind 6 branch reads them.
     */
    constructor(label: String, content: l0.e_2) : this(6, content, label)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(holderProp: Any?, indexProp: Any?): Any? {
        // Compared by identity with holder.L(); on a match the branch builds a new object and
        // passes it to holder.i0 instead of reusing the value it read.
        val empty = d0.k.a
        val modifier = r0.q_2.a
        when (kind) {
            0 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                val activity = target as ActivityPremium
                // Index 6 gives 6 and 3 = 2, so if holder.A() is also true the branch returns
                // without touching the activity or the stored flag. Index 7 gives 3 and always
                // falls through.
                if ((index and 3) == 2 && holder.A()) {
                    holder.R()
                    return Unit
                }
                holder.X(-966740828)
                // When this check is false, the first message screen with PremiumAction kind 2 is
                // shown, and the stored premium flag is neither read nor refreshed.
                if (!N7.f_2.t(activity)) {
                    holder.X(-966732196)
                    // The click action is rebuilt only when holder.f reports true or the sentinel
                    // comes back; otherwise the action read from holder.L() is passed on
                    // unchanged.
                    val changed = holder.f(activity)
                    var onClick = holder.L()
                    if (changed || onClick === empty) {
                        onClick = PremiumAction(activity, 2)
                        holder.i0(onClick)
                    }
                    holder.p(false)
                    activity.MessageScreen(2131952085, 2131952084, 2131231079, onClick as () -> Unit, holder, 438)
                    holder.p(false)
                } else {
                    holder.p(false)
                    val context = L6.s_2.o()
                    // This is read before the refresh below starts, so this invocation picks its
                    // screen from the flag saved by an earlier refresh; the callback's result only
                    // affects later invocations.
                    val cachedPremium = B_2.c(context).getBoolean("localPremiumStatus", false)
                    // Refresh the stored premium flag from the current customer info
                    Purchases.sharedInstance.getCustomerInfoWith(X0_2(25), CustomerInfoCallback(context, cachedPremium))
                    // A true stored flag shows the second message screen with PremiumAction kind
                    // 3. A false flag shows the purchase screen, which needs payload to be a
                    // String.
                    if (cachedPremium) {
                        holder.X(96223813)
                        holder.X(-966717828)
                        val changed = holder.f(activity)
                        var onClick = holder.L()
                        if (changed || onClick === empty) {
                            onClick = PremiumAction(activity, 3)
                            holder.i0(onClick)
                        }
                        holder.p(false)
                        activity.MessageScreen(2131952211, 2131952210, 2131231021, onClick as () -> Unit, holder, 438)
                        holder.p(false)
                    } else {
                        holder.X(96587102)
                        activity.PurchaseScreen(payload as String, holder, 0)
                        holder.p(false)
                    }
                }
                return Unit
            }
            1 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                // holder.O gets the low bit and whether the two low bits differ from 2. For index
                // 2 that is (0, false), and for index 3 it is (1, true).
                if (holder.O(index and 1, (index and 3) != 2)) {
                    // The base modifier first goes through I0_2.a with y_2.c and y_2.d, then
                    // through A.e_2.s with target, so kind 1 needs target to be a w0_2.
                    val layoutModifier = A.e_2.s(I0_2.a(modifier, y_2.c, y_2.d), target as w0_2)
                    val arrangement = A.k.e
                    val alignment = r0.c_2.J
                    val content = payload as (Any?, Any?, Any?) -> Any?
                    val measurePolicy = C0_2.a(arrangement, alignment, holder, 54)
                    val keyHash = holder.T.hashCode()
                    val locals = holder.l()
                    val materialized = r0.a_2.c(holder, layoutModifier)
                    val factory = R0.f_2.b
                    // Emit the layout node, creating it when inserting
                    holder.b0()
                    // holder.S picks between handing the node factory to holder.k and calling
                    // holder.l0(). The same flag later forces the key-hash setter to run.
                    if (holder.S) {
                        holder.k(factory)
                    } else {
                        holder.l0()
                    }
                    d0.r_2.B(R0.f_2.f, holder, measurePolicy)
                    d0.r_2.B(R0.f_2.e, holder, locals)
                    val setKeyHash = R0.f_2.i
                    // The hash setter is skipped only when holder.S is false and holder.L()
                    // already equals the current hash.
                    if (holder.S || holder.L() != keyHash) {
                        S_2.s(keyHash, holder, keyHash, setKeyHash)
                    }
                    d0.r_2.B(R0.f_2.c, holder, materialized)
                    // Content runs only after all four properties are set, with G0_2.a as its
                    // first argument and flag 6.
                    content.invoke(G0_2.a, holder, 6)
                    holder.p(true)
                } else {
                    holder.R()
                }
                return Unit
            }
            2 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                if (holder.O(index and 1, (index and 3) != 2)) {
                    // No node is emitted here; x2_2.a receives the j field of the Q2_2 target and
                    // the payload function.
                    x2_2.a((target as Q2_2).j, payload as (Any?, Any?) -> Any?, holder, 0)
                } else {
                    holder.R()
                }
                return Unit
            }
            3 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                if (holder.O(index and 1, (index and 3) != 2)) {
                    val content = target as l0.e_2
                    val scope = payload as H1_2
                    // Same emission sequence as kind 1, but with the unmodified base modifier; the
                    // H1_2 scope in payload is forwarded to content.
                    val measurePolicy = A.s_2.d(r0.c_2.q, false)
                    val keyHash = holder.T.hashCode()
                    val locals = holder.l()
                    val materialized = r0.a_2.c(holder, modifier)
                    val factory = R0.f_2.b
                    holder.b0()
                    if (holder.S) {
                        holder.k(factory)
                    } else {
                        holder.l0()
                    }
                    d0.r_2.B(R0.f_2.f, holder, measurePolicy)
                    d0.r_2.B(R0.f_2.e, holder, locals)
                    val setKeyHash = R0.f_2.i
                    if (holder.S || holder.L() != keyHash) {
                        S_2.s(keyHash, holder, keyHash, setKeyHash)
                    }
                    d0.r_2.B(R0.f_2.c, holder, materialized)
                    content.invoke(scope, holder, 6)
                    holder.p(true)
                } else {
                    holder.R()
                }
                return Unit
            }
            4 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                if (holder.O(index and 1, (index and 3) != 2)) {
                    // payload must be a non-null V1_2, because the !! on the call below throws for
                    // null before content runs.
                    val content = target as (Any?, Any?, Any?) -> Any?
                    val item = payload as V1_2?
                    content.invoke(item!!, holder, 0)
                } else {
                    holder.R()
                }
                return Unit
            }
            5 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                if (holder.O(index and 1, (index and 3) != 2)) {
                    val messageState = target as Y_2
                    var layoutCallback = holder.L()
                    // The callback is rebuilt only when the sentinel comes back; unlike kinds 0
                    // and 6, a different target is not checked for here.
                    if (layoutCallback === empty) {
                        layoutCallback = J.p_2(messageState, 6)
                        holder.i0(layoutCallback)
                    }
                    val layoutModifier = P0.B_2.n(modifier, layoutCallback as (Any?) -> Any?)
                    val content = payload as l0.e_2
                    val measurePolicy = A.s_2.d(r0.c_2.q, false)
                    val keyHash = holder.T.hashCode()
                    val locals = holder.l()
                    val materialized = r0.a_2.c(holder, layoutModifier)
                    val factory = R0.f_2.b
                    holder.b0()
                    if (holder.S) {
                        holder.k(factory)
                    } else {
                        holder.l0()
                    }
                    d0.r_2.B(R0.f_2.f, holder, measurePolicy)
                    d0.r_2.B(R0.f_2.e, holder, locals)
                    val setKeyHash = R0.f_2.i
                    if (holder.S || holder.L() != keyHash) {
                        S_2.s(keyHash, holder, keyHash, setKeyHash)
                    }
                    d0.r_2.B(R0.f_2.c, holder, materialized)
                    content.invoke(holder, 0)
                    holder.p(true)
                } else {
                    holder.R()
                }
                return Unit
            }
            6 -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                val label = payload as String
                if (holder.O(index and 1, (index and 3) != 2)) {
                    // The semantics function depends on the label, so it is rebuilt whenever
                    // holder.f reports true for the label.
                    val changed = holder.f(label)
                    var semantics = holder.L()
                    if (changed || semantics === empty) {
                        semantics = Z.s_2(label, 4)
                        holder.i0(semantics)
                    }
                    val layoutModifier = Z0.p_2.b(modifier, false, semantics as (Any?) -> Any?)
                    val content = target as l0.e_2
                    val measurePolicy = A.s_2.d(r0.c_2.q, false)
                    val keyHash = holder.T.hashCode()
                    val locals = holder.l()
                    val materialized = r0.a_2.c(holder, layoutModifier)
                    val factory = R0.f_2.b
                    holder.b0()
                    if (holder.S) {
                        holder.k(factory)
                    } else {
                        holder.l0()
                    }
                    d0.r_2.B(R0.f_2.f, holder, measurePolicy)
                    d0.r_2.B(R0.f_2.e, holder, locals)
                    val setKeyHash = R0.f_2.i
                    if (holder.S || holder.L() != keyHash) {
                        S_2.s(keyHash, holder, keyHash, setKeyHash)
                    }
                    d0.r_2.B(R0.f_2.c, holder, materialized)
                    content.invoke(holder, 0)
                    holder.p(true)
                } else {
                    holder.R()
                }
                return Unit
            }
            else -> {
                val holder = holderProp as d0.q_2
                val index = (indexProp as Number).toInt()
                // Fallback for any other kind: target must be a three-argument function, and it is
                // called with payload cast to c0_2, the holder and flag 6.
                if (holder.O(index and 1, (index and 3) != 2)) {
                    (target as (Any?, Any?, Any?) -> Any?).invoke(payload as c0_2, holder, 6)
                } else {
                    holder.R()
                }
                return Unit
            }
        }
    }
}
