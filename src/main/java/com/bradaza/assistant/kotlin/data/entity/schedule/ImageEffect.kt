/*
 * Lists the image transition effects, each carrying a string resource for its label. Declaration
 * order is the wire format: ImageEffectAdapter sends ordinal + 1, so Wipe_Right (ordinal 0)
 * travels as 1 and Dissolve_Small (ordinal 48) as 49, while 0 stands for no effect. Inserting or
 * reordering constants changes the number that every later effect is stored as.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.annotation.StringRes
import com.bradaza.assistant.R

enum class ImageEffect(
    @StringRes val str: Int
) {
    /**
     * This is the first constant, so it encodes as 1, which leaves code 0 for a null effect.
     */
    Wipe_Right(R.string.Wipe_Right),
    Wipe_Lift(R.string.Wipe_Lift),
    Wipe_Down(R.string.Wipe_Down),
    Wipe_Up(R.string.Wipe_Up),
    Insert_Right(R.string.Insert_Right),
    Insert_Lift(R.string.Insert_Lift),
    Insert_Down(R.string.Insert_Down),
    Insert_Up(R.string.Insert_Up),
    Fade_Out_Fade_In(R.string.Fade_Out_Fade_In),
    Fade_In(R.string.Fade_In),
    Unfold_Right(R.string.Unfold_Right),
    Unfold_Lift(R.string.Unfold_Lift),
    Unfold_Down(R.string.Unfold_Down),
    Unfold_Up(R.string.Unfold_Up),
    Fly_In_Right_Down(R.string.Fly_In_Right_Down),
    Fly_In_Lift_Down(R.string.Fly_In_Lift_Down),
    Fly_In_Lift_Up(R.string.Fly_In_Lift_Up),
    Fly_In_Right_Up(R.string.Fly_In_Right_Up),
    Rotate_In(R.string.Rotate_In),
    Horizontal_Blinds(R.string.Horizontal_Blinds),
    Vertical_Blinds(R.string.Vertical_Blinds),
    Box_Out(R.string.Box_Out),
    Box_In(R.string.Box_In),
    Circle_Out(R.string.Circle_Out),
    Circle_In(R.string.Circle_In),
    Vertical_Squeeze(R.string.Vertical_Squeeze),
    Horizontal_Squeeze(R.string.Horizontal_Squeeze),
    Vertical_Expand(R.string.Vertical_Expand),
    Horizontal_Expand(R.string.Horizontal_Expand),
    One_Clockwise_Rotation(R.string.One_Clockwise_Rotation),
    Two_Clockwise_Rotation(R.string.Two_Clockwise_Rotation),
    Three_Clockwise_Rotation(R.string.Three_Clockwise_Rotation),
    Four_Clockwise_Rotation(R.string.Four_Clockwise_Rotation),
    Eight_Clockwise_Rotation(R.string.Eight_Clockwise_Rotation),
    Push_Right(R.string.Push_Right),
    Push_Lift(R.string.Push_Lift),
    Push_Down(R.string.Push_Down),
    Push_Up(R.string.Push_Up),
    Wipe_Right_Soft_Edge(R.string.Wipe_Right_Soft_Edge),
    Wipe_Lift_Soft_Edge(R.string.Wipe_Lift_Soft_Edge),
    Wipe_Down_Soft_Edge(R.string.Wipe_Down_Soft_Edge),
    Wipe_Up_Soft_Edge(R.string.Wipe_Up_Soft_Edge),
    Four_Windshield_Wipers(R.string.Four_Windshield_Wipers),
    Checkerboard_Large(R.string.Checkerboard_Large),
    Checkerboard_Small(R.string.Checkerboard_Small),
    Tetris_Large(R.string.Tetris_Large),
    Tetris_Small(R.string.Tetris_Small),
    Dissolve_Large(R.string.Dissolve_Large),
    Dissolve_Small(R.string.Dissolve_Small),
    /**
     * Random must stay last. The adapter decodes 255 as values().last() and encodes Random as 255,
     * although the plain code 50 (ordinal 49 + 1) also decodes to it. It uses the media_random
     * label, the same one as ImageSequence.Random.
     */
    Random(R.string.media_random);
}
