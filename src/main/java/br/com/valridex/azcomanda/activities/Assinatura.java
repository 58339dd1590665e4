package br.com.valridex.azcomanda.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

/**
 * Quadro de assinatura do cliente (pacotes, VendaClienteActivity.getAssinatura): o traço do dedo é
 * desenhado num bitmap branco; OK devolve RESULT_OK com o PNG no extra byte[] "result".
 */
public class Assinatura extends Activity {

    private QuadroAssinatura quadro;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assina-se em paisagem: de volta, a tela de venda (retrato) é recriada e o seu
        // onRestoreInstanceState abre a confirmação da venda.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.assinatura);

        quadro = new QuadroAssinatura(this);
        ((ViewGroup) findViewById(R.id.quadro_assinatura)).addView(quadro);

        findViewById(R.id.bt_limpar_assinatura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quadro.limpar();
            }
        });

        findViewById(R.id.bt_ok_assinatura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent retorno = new Intent();
                retorno.putExtra("result", quadro.getPng());
                setResult(RESULT_OK, retorno);
                finish();
            }
        });
    }

    /**
     * Desenha os traços do dedo num bitmap branco do tamanho do quadro.
     */
    static class QuadroAssinatura extends View {

        private final Paint tinta = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path traco = new Path();
        private Bitmap bitmap;
        private Canvas canvas;

        QuadroAssinatura(Context context) {
            super(context);
            tinta.setColor(Color.BLACK);
            tinta.setStyle(Paint.Style.STROKE);
            tinta.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
            tinta.setStrokeCap(Paint.Cap.ROUND);
            tinta.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                canvas = new Canvas(bitmap);
            }
        }

        @Override
        protected void onDraw(Canvas tela) {
            if (bitmap != null) {
                tela.drawBitmap(bitmap, 0, 0, null);
            }
            tela.drawPath(traco, tinta);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    traco.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    traco.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    traco.lineTo(x, y);
                    if (canvas != null) {
                        canvas.drawPath(traco, tinta);
                    }
                    traco.reset();
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        void limpar() {
            traco.reset();
            if (bitmap != null) {
                bitmap.eraseColor(Color.WHITE);
            }
            invalidate();
        }

        byte[] getPng() {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            return png.toByteArray();
        }
    }
}
